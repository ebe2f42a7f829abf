// Stand-in for the ads SDK's fetch response that ll reads: payload j and store kind k.
package com.google.android.gms.internal.ads;

public final class zzfpq {
    public byte[] j;
    public int k;

    public zzfpq(byte[] j, int k) { this.j = j; this.k = k; }
}
