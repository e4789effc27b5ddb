/*
 * A message to float over the visible activity after delay ms. type picks the icon (0 coin,
 * 1 red packet, 2 message, 3 payment); a tap posts action with param0 and param1.
 */
package common.app.core.event;

public class ClientMessageEvent {
    public String title;
    public String message;
    public int type;
    public long delay;
    public String action;
    public String param0;
    public String param1;
}
