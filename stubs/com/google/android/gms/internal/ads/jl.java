// Stand-in for the ads SDK's store listener that ll builds; holds its arguments.
package com.google.android.gms.internal.ads;

public final class jl implements a93 {
    public final ll a;
    public final f73 b;

    public jl(ll manager, f73 factory) { a = manager; b = factory; }
}
