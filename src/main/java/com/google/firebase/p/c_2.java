/*
 * Builds a space-separated list of pairs from a set of f_2 entries, each pair being f_2.b() and
 * f_2.c() joined by a slash. The list for the injected set is built once in the constructor. a()
 * appends a second list built from d_2.b() on every call, or returns the first list alone when
 * that set is empty.
 */
package com.google.firebase.p;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {
    private final String a;
    private final d_2 b;

    c_2(Set<f_2> set, d_2 b) {
        this.a = d(set);
        this.b = b;
    }

    public static Component<i_2> b() {
        Component.Builder builder = Component.a(i_2.class);
        builder.b(Dependency.j(f_2.class));
        builder.f(b_2.b());
        return builder.d();
    }

    static i_2 access$400(ComponentContainer container) {
        return new c_2(container.b(f_2.class), d_2.a());
    }

    /**
     * Two entries giving "x","1" and "y","2" produce "x/1 y/2". The space goes only between
     * entries, and an empty set gives an empty string.
     */
    private static String d(Set<f_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> it = set.iterator();
        while (it.hasNext()) {
            f_2 next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        String str = this.a;
        String versions = d(this.b.b());
        StringBuilder sb = new StringBuilder(str.length() + 1 + versions.length());
        sb.append(str);
        sb.append(' ');
        sb.append(versions);
        return sb.toString();
    }
}
