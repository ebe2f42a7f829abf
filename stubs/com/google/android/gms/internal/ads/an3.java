// Stand-in for the ads SDK's result callback that oo0 implements; plain.
package com.google.android.gms.internal.ads;

public interface an3 {
    void a(Throwable error);
    void c(Object result);
}
