// Stand-in for the ads SDK's gmsg owner that oo0 calls; a0() stores what it is given.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.Map;

public class so0 {
    public Map params;
    public List keys;
    public String event;

    public static void a0(so0 owner, Map params, List keys, String event) {
        owner.params = params;
        owner.keys = keys;
        owner.event = event;
    }
}
