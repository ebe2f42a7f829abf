// Stand-in for the ads SDK's stored config that ll reads; d(age) is true once it is age seconds old.
package com.google.android.gms.internal.ads;

public final class v83 {
    public final vo a;
    public long storedSeconds;

    public v83(vo params, long storedSeconds) { a = params; this.storedSeconds = storedSeconds; }

    public vo a() { return a; }

    public boolean d(long maxAgeSeconds) { return System.currentTimeMillis() / 1000 - storedSeconds >= maxAgeSeconds; }
}
