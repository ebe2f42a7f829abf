// Stand-in for the ads SDK's view tracker that ll builds; holds its parts, b(view) does nothing.
package com.google.android.gms.internal.ads;

import android.view.View;

public final class qm {
    public final n73 a;
    public final c83 b;

    public qm(n73 config, c83 client, en clicks, pm views, zl location, hn touch, xm analytics, om traces) { a = config; b = client; }

    public void b(View view) {}
}
