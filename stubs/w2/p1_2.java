// Stand-in for the ads SDK's log-level holder that oo0 reads; plain.
package w2;

public final class p1_2 {
    public static final int b = android.util.Log.ERROR;
}
