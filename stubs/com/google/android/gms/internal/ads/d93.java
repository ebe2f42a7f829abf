// Stand-in for the ads SDK's policy that ll calls: current config (b) and tracker (a); c() accepts a config.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class d93 {
    public v83 config;
    public o73 tracker = new o73();

    public d93(Context context, qm viewTracker, k73 logger, f73 factory, boolean flag) {}

    public o73 a() { return tracker; }

    public v83 b() { return config; }

    public boolean c(v83 newConfig) {
        config = newConfig;
        return true;
    }
}
