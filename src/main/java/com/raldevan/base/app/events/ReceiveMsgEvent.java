/*
 * Empty event; it carries no fields, and only its type matters.
 */
package com.raldevan.base.app.events;

public class ReceiveMsgEvent {
}
