// Stand-in for the ads SDK's tracker failure that ll catches; a() is its log code.
package com.google.android.gms.internal.ads;

public class c93 extends Exception {
    public final int code;

    public c93(int code) { this.code = code; }

    public int a() { return code; }
}
