// Stand-in for the ads SDK's event logger that ll calls; records every code in codes.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class k73 {
    public final List<Integer> codes = new CopyOnWriteArrayList<>();

    public static k73 a(Context context, Executor executor, boolean debug) { return new k73(); }

    public void c(int code, long millis, Throwable error) { codes.add(code); }

    public void d(int code, long millis) { codes.add(code); }

    public void f(int code, long millis, String result, Object extras) { codes.add(code); }
}
