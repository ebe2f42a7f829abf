package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface. O4 takes three object wrappers and an int, and returns an IBinder.
 */
public interface o00 extends IInterface {

    public abstract IBinder O4(IObjectWrapper firstWrapper, IObjectWrapper secondWrapper, IObjectWrapper thirdWrapper, int value);

}
