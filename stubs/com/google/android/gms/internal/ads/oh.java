// Stand-in for the ads SDK's request that ll.j reads; plain values.
package com.google.android.gms.internal.ads;

public final class oh {
    public final String f0, i0;

    public oh(String f0, String i0) { this.f0 = f0; this.i0 = i0; }

    public String f0() { return f0; }

    public String i0() { return i0; }
}
