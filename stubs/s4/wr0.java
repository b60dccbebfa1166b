/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

import android.content.Context;

import com.google.android.gms.internal.ads.k0_2;

/** The SDK's shared loader (static n) and, made from the manager, the start-up status. */
public class wr0 implements t3.b_2 {
    public static wr0 n;

    public wr0(int version) {
    }

    public wr0(k0_2 manager) {
    }

    public void t(Context context, Object unused) {
    }
}
