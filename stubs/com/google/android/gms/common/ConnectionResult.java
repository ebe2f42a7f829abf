// Stand-in for Play services' connection result, handed to OnConnectionFailedListener.
package com.google.android.gms.common;

public class ConnectionResult {

    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
