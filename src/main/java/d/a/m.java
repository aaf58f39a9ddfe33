/*
 * Abstract class with no members.
 */
package d.a;

public abstract class m {
}
