/*
 * A dialog that subscribes to bus events while it is shown.
 */
package com.obbevel.mygold.base;

public interface EventAwareDialog {
    void register();

    void unregister();
}
