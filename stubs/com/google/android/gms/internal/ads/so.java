// Stand-in for the ads SDK's parsed config that ll reads; plain: no identifiers, the raw bytes as e0().
package com.google.android.gms.internal.ads;

public final class so {
    public final vo d0;
    public final h84 e0;

    public so(vo d0, h84 e0) { this.d0 = d0; this.e0 = e0; }

    public static so c0(h84 data, y84 registry) throws v94 { return new so(new vo("", ""), data); }

    public vo d0() { return d0; }

    public h84 e0() { return e0; }
}
