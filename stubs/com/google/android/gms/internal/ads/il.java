// Stand-in for the ads SDK's remote-store listener that ll builds; holds the logger.
package com.google.android.gms.internal.ads;

public final class il {
    public final k73 a;

    public il(k73 logger) { a = logger; }
}
