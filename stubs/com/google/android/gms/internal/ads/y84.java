// Stand-in for the ads SDK's parse registry that ll passes; plain.
package com.google.android.gms.internal.ads;

public final class y84 {
    public static y84 a() { return new y84(); }
}
