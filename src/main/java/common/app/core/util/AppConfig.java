/*
 * Status bar settings read by BaseActivity.onCreate, built with Builder: enabled, white text off,
 * no dark mode, a white bar, not transparent.
 */
package common.app.core.util;

import android.graphics.Color;

public class AppConfig {
    public final boolean enabled;
    public final boolean lightText;
    public final boolean darkMode;
    public final int color;
    public final boolean transparent;

    private AppConfig(Builder b) {
        enabled = b.enabled;
        lightText = b.lightText;
        darkMode = b.darkMode;
        color = b.color;
        transparent = b.transparent;
    }

    public static class Builder {
        private boolean enabled = true;
        private boolean lightText = false;
        private boolean darkMode = false;
        private int color = Color.WHITE;
        private boolean transparent = false;

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
