// Stand-in for the ads SDK's view helper that ll builds; plain.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class pm {
    public pm(Context context) {}
}
