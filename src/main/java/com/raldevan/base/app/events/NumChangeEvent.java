/*
 * Empty event; subscribers respond to its type only, no payload.
 */
package com.raldevan.base.app.events;

public class NumChangeEvent {
}
