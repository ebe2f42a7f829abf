// Stand-in for the ads SDK's factory that ll builds and passes on; plain.
package com.google.android.gms.internal.ads;

public final class f73 {}
