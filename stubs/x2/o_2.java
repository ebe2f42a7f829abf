// Stand-in for the ads SDK's logger that oo0 calls; logs with android.util.Log and keeps the last message.
package x2;

import android.util.Log;

public final class o_2 {
    public static volatile String last;

    public static void g(String message) {
        last = message;
        Log.e("Ads", message);
    }
}
