// Stand-in for the ads SDK's optional touch helper (flag F3) that ll calls; plain.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.Executor;

public final class hn {
    public static hn d(Context context, Executor executor) { return new hn(); }

    public void h() {}
}
