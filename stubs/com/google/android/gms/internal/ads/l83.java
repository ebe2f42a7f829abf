// Stand-in for the ads SDK's flavor check that ll calls; b() gives flavor 1, a(flavor) is true for any non-zero flavor.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class l83 {
    public static int b(Context context, k73 logger) { return 1; }

    public static boolean a(int flavor) { return flavor != 0; }
}
