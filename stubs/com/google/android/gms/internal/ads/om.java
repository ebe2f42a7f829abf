// Stand-in for the ads SDK's optional stack-trace reporter (flag b3) that ll calls; plain.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class om {
    public void b(List<StackTraceElement> trace) {}
}
