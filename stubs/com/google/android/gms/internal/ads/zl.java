// Stand-in for the ads SDK's optional helper (flag E3) that ll builds; plain.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zl {
    public static zl c(Context context) { return new zl(); }
}
