/*
 * Callback with four methods: a takes a Throwable, b a T, c nothing, f a d.a.o.b_2.
 */
package d.a;

public interface k_2<T> {

    void a(Throwable error);

    void b(T value);

    void c();

    void f(d.a.o.b_2 disposable);
}
