/*
 * One entry of the user's message list; message is HTML.
 */
package com.obbevel.mygold.my;

public class MessageModel {
    public String message;
}
