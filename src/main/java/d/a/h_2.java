/*
 * Extends c_2 with a method taking a d.a.o.b_2 and a method with no arguments that returns a
 * boolean.
 */
package d.a;

public interface h_2<T> extends c_2<T> {

    void a(d.a.o.b_2 disposable);

    boolean c();
}
