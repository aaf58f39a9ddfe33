/*
 * Generic interface with no methods.
 */
package d.a;

public interface e_2<T> {
}
