// Stand-in for the ads SDK's flag type and the flags ll reads; value is public so a test can switch it.
package com.google.android.gms.internal.ads;

public final class tw {
    public static final tw B2 = new tw(false), D2 = new tw(false), E3 = new tw(false),
            F3 = new tw(false), T2 = new tw(false), b3 = new tw(false), kc = new tw(true);

    public Object value;

    public tw(Object value) { this.value = value; }
}
