// Stand-in for the ads SDK's config fetch that ll calls; plain, no network: always an empty payload.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class v73 {
    public static zzfpq a(Context context, int slot, int flavor, String version, String id, String v, k73 logger) {
        return new zzfpq(new byte[0], 0);
    }
}
