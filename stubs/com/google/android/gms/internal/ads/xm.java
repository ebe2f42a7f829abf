// Stand-in for the ads SDK's optional analytics (flag T2) that ll calls; plain.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;

public final class xm {
    public void i() {}

    public void j() {}

    public void k(Context context, View view) {}
}
