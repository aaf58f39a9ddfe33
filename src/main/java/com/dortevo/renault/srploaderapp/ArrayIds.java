/*
 * Resource id of the string array that fills the username dropdown.
 */
package com.dortevo.renault.srploaderapp;

public final class ArrayIds {
    public static final int stringArrayId = 2130903043;
}
