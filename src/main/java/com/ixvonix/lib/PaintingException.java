/*
 * A checked exception with no fields or constructors of its own, so its instances have a null
 * message.
 */
package com.ixvonix.lib;

public final class PaintingException extends Exception {
}
