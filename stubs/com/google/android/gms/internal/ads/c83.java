// Stand-in for the ads SDK's network client that ll builds; plain, no network.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.Executor;

public final class c83 {
    public static c83 c(Context context, Executor executor, k73 logger, n73 config) { return new c83(); }
}
