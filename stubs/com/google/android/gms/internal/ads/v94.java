// Stand-in for the ads SDK's parse failure that ll catches; plain.
package com.google.android.gms.internal.ads;

public class v94 extends Exception {
    public v94(String message) { super(message); }
}
