/*
 * Stand-in for the MSA OAID SDK's IdSupplier (a device service): the ids it found.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /** The OAID; empty when not supported. */
    String getOAID();
}
