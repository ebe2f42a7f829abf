// Stand-in for the ads SDK's config that ll passes on; plain values.
package com.google.android.gms.internal.ads;

public final class n73 {
    public final String a, g;

    public n73(String a, String g) { this.a = a; this.g = g; }

    public static m73 c() { return new m73(); }
}
