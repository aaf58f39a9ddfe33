/*
 * Resource id of the layout that MainActivity sets in onCreate.
 */
package com.dortevo.renault.srploaderapp;

public final class LayoutIds {
    public static final int mainLayout = 2131558441;
}
