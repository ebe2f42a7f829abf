// Stand-in for the ads SDK's click helper that ll builds; plain.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class en {
    public en(Context context, pm views) {}
}
