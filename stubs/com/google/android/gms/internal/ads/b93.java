// Stand-in for the ads SDK's remote config store that ll calls when B2 is on; keeps one config in memory.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class b93 {
    public v83 config;

    public b93(Context context, int flavor, il listener, boolean d2) {}

    public boolean a(so result) {
        config = new v83(result.d0(), System.currentTimeMillis() / 1000);
        return true;
    }

    public boolean b(so result, a93 listener) { return a(result); }

    public v83 c(int slot) { return config; }
}
