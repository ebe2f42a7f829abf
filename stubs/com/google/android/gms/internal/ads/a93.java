// Stand-in for the ads SDK's store listener type that jl implements; plain.
package com.google.android.gms.internal.ads;

public interface a93 {}
