/*
 * Stand-in for XPopup's popup animation enum (the library is not served), under the name the app uses.
 */
package g.o.b.d;

public enum b_2 {
    /** The popup appears at once. */
    NoAnimation,
    /** The popup's inner view grows from slightly smaller to full size around its centre. */
    ScaleAlphaFromCenter
}
