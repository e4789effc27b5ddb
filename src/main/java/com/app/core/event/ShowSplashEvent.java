/*
 * Asks the main screen to show the splash screen again after a long stay in the background.
 */
package com.app.core.event;

public class ShowSplashEvent {
}
