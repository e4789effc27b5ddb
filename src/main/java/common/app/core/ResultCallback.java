/*
 * Receives one result, e.g. whether a permission was granted.
 */
package common.app.core;

public interface ResultCallback<T> {
    void onActivityResult(T result);
}
