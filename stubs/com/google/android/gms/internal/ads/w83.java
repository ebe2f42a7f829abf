// Stand-in for the ads SDK's local config store that ll calls; keeps one config in memory.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class w83 {
    public v83 config;

    public w83(Context context, int flavor) {}

    public boolean a(so result, a93 listener) {
        config = new v83(result.d0(), System.currentTimeMillis() / 1000);
        return true;
    }

    public v83 c(int slot) { return config; }
}
