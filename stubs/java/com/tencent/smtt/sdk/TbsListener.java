/*
 * Stand-in for Tencent X5 (TBS) TbsListener (the SDK is not served): core download/install progress.
 */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
