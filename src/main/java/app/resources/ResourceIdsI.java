package app.resources;

/**
 * One public compile-time int constant, held in a final class and inlined by javac wherever it is
 * used.
 */
public final class ResourceIdsI {
    public static final int resIdLowA = 2131689472;
}
