// Stand-in for the ads SDK's config identifiers that ll reads (k0 version, j0 id); plain.
package com.google.android.gms.internal.ads;

public final class vo {
    public final String k0, j0;

    public vo(String k0, String j0) { this.k0 = k0; this.j0 = j0; }

    public String k0() { return k0; }

    public String j0() { return j0; }
}
