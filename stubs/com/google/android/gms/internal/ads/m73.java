// Stand-in for the ads SDK's config builder that ll.j calls; plain.
package com.google.android.gms.internal.ads;

public final class m73 {
    public String a, g;

    public void a(String value) { a = value; }

    public void g(String value) { g = value; }

    public n73 h() { return new n73(a, g); }
}
