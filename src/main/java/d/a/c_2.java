/*
 * Callback that receives one value of type T through b.
 */
package d.a;

public interface c_2<T> {

    void b(T value);
}
