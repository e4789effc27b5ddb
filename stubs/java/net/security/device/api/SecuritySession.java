/*
 * Stand-in for the Aliyun device-security SDK's session (a device service).
 */
package net.security.device.api;

public class SecuritySession {
    /** 10000 means success. */
    public int code;
    /** The device token; null when code is not 10000. */
    public String session;
}
