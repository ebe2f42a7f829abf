// Stand-in for the ads SDK's byte string that ll builds; a() returns the bytes.
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class h84 {
    public final byte[] bytes;

    private h84(byte[] bytes) { this.bytes = bytes; }

    public static h84 u(byte[] data, int offset, int length) { return new h84(Arrays.copyOfRange(data, offset, offset + length)); }

    public byte[] a() { return bytes; }
}
