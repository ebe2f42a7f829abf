/*
 * Implements an3: c casts its argument to a Map and passes it, with the stored key list and event
 * name, to so0.a0 for the owner, while a logs a parse failure that names the URI.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class oo0 implements an3 {

    public final List a;
    public final String b;
    public final Uri c;
    public final so0 d;

    @Override
    public final void a(Throwable error) {
        x2.o_2.g("Failed to parse gmsg params for: ".concat(String.valueOf(c)));
    }

    @Override
    public final void c(Object urlParams) {
        so0.a0(d, (Map) urlParams, a, b);
    }

    public oo0(so0 owner, List paramKeys, String eventName, Uri uri) {
        this.a = paramKeys;
        this.b = eventName;
        this.c = uri;
        this.d = owner;
    }
}
