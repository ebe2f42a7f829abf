// Stand-in for the ads SDK's value type that l11/ll1 hold; plain.
package com.google.android.gms.internal.ads;

public final class yu2 {}
