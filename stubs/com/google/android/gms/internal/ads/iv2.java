// Stand-in for the ads SDK's request that l11 holds; l11.b() reads b.b.
package com.google.android.gms.internal.ads;

public final class iv2 {
    public static final class Extras {
        public final yu2 b;

        public Extras(yu2 b) { this.b = b; }
    }

    public final Extras b;

    public iv2(Extras b) { this.b = b; }
}
