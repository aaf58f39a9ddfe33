/*
 * Single-method interface whose a receives an h_2 and may throw any exception.
 */
package d.a;

public interface i_2<T> {

    void a(h_2<T> emitter) throws Exception;
}
