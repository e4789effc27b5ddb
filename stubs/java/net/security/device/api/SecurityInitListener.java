/*
 * Stand-in for the Aliyun device-security SDK's init listener (a device service).
 */
package net.security.device.api;

public interface SecurityInitListener {
    /** code 10000 means success. */
    void onInitFinish(int code);
}
