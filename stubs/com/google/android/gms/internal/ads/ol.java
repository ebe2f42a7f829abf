// Stand-in for the ads SDK's signal interface that ll implements; plain, no network.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface ol {
    String a(Context context);
    void b(View view);
    void c(StackTraceElement[] traceElements);
    String d(Context context);
    String e(Context context, String s, View view);
    String f(Context context, String s, View view, Activity activity);
    void g(int x, int y, int upTime);
    void h(MotionEvent event);
    String i(Context context, View view, Activity activity);
}
