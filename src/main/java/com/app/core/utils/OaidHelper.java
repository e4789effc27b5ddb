/*
 * Reads the OAID through the MSA SDK and hands its IdSupplier to the callback.
 */
package com.app.core.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper {
    public interface Callback {
        void onSupplier(IdSupplier supplier);
    }

    public static void getOaidAsync(Context context, Callback callback) {
        MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> callback.onSupplier(supplier));
    }
}
