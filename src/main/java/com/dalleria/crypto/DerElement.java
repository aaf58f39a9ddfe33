/*
 * Mutable holder for one DER read: content, length, tags, integer value and bytes consumed.
 */
package com.dalleria.crypto;

public final class DerElement {
    public byte[] data;
    public int length;
    public int tag;
    public int contextTag;
    public int intValue;
    public int consumed;
}
