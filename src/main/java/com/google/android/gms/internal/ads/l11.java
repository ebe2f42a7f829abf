package com.google.android.gms.internal.ads;

/**
 * Holds a request, a config and an adapter class name. c is never null.
 */
public final class l11 {

    public final iv2 a;
    public final vu2 b;
    public final String c;

    public final vu2 a() {

        return b;
    }

    public final yu2 b() {

        // Reads the nested a.b.b of the request.
        return a.b.b;
    }

    public final iv2 c() {

        return a;
    }

    public final String d() {

        return c;
    }

    public l11(iv2 adRequest, vu2 adConfig, String str) {
        this.a = adRequest;
        this.b = adConfig;
        // Falls back to the AdMob adapter when no adapter class name is given.
        if (str == null) {
            str = "com.google.ads.mediation.admob.AdMobAdapter";
        }
        this.c = str;
    }
}
