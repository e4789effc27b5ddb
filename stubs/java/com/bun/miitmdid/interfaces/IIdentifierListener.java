/*
 * Stand-in for the MSA OAID SDK's IIdentifierListener (a device service): receives the ids.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
