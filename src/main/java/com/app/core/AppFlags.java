/*
 * App-wide switches.
 */
package com.app.core;

public class AppFlags {
    /** Read at start after consent; off unless something turns it on. */
    public static boolean enabled;
}
