/*
 * Posted (sticky) when the app config has been fetched from the backend.
 */
package com.app.core.event;

public class ConfigEvent {
}
