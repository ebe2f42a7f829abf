package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface. O4 takes three d4.a_2 wrappers and an int, and returns an IBinder.
 */
public interface o00 extends IInterface {

    public abstract IBinder O4(d4.a_2 firstWrapper, d4.a_2 secondWrapper, d4.a_2 thirdWrapper, int value);

}
