/*
 * Holds three values fixed at construction and returns them through accessors, with c() returning
 * field b and b() returning field c.
 */
package com.google.android.gms.internal.ads;

public final class ll1 {
    public final m90 b;
    public final k90 c;
    public final p90 a;

    public final p90 a() {

        return a;
    }

    public final k90 b() {

        return c;
    }

    public final m90 c() {

        return b;
    }

    public ll1(m90 primary, k90 secondary, p90 tertiary) {
        this.b = primary;
        this.c = secondary;
        this.a = tertiary;
    }
}
