// Stand-in for the ads SDK's flag store that ll calls; b(flag) returns the flag's current value.
package t2;

import com.google.android.gms.internal.ads.tw;

public final class b0_2 {
    private static final b0_2 STORE = new b0_2();

    public static b0_2 c() { return STORE; }

    public Object b(tw flag) { return flag.value; }
}
