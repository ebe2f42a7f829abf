// Stand-in for the ads SDK's refresh task that ll.p() schedules; runs ll.n(manager).
package com.google.android.gms.internal.ads;

public final class kl implements Runnable {
    public final ll a;

    public kl(ll manager) { a = manager; }

    @Override
    public void run() { ll.n(a); }
}
