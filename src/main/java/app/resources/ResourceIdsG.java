/*
 * Two compile-time int constants under fixed names, inlined by javac wherever they are referenced.
 */
package app.resources;

public final class ResourceIdsG {
    public static final int resIdLowA = 2131427330;
    public static final int resIdLowB = 2131427343;
}
