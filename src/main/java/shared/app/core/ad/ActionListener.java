/*
 * Marker type for a listener passed along the red packet flow; no caller gives it members.
 */
package shared.app.core.ad;

public interface ActionListener {
}
