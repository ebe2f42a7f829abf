// Stand-in for the ads SDK's tracker that ll calls; b() copies each touch into events.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class o73 {
    public record Touch(int action, float x, float y, long eventTime) {}

    public final List<Touch> events = new CopyOnWriteArrayList<>();

    public String a(Context context, Object extra) { return "a"; }

    public void b(Object extra, MotionEvent event) throws c93 {
        events.add(new Touch(event.getAction(), event.getX(), event.getY(), event.getEventTime()));
    }

    public String c(Context context, Object extra, String s, View view, Activity activity) { return "c"; }

    public String d(Context context, Object extra, View view, Activity activity) { return "d"; }
}
