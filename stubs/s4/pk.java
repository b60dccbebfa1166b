/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

import com.google.android.gms.internal.ads.k0_2;

/** The client's start-up listener. */
public class pk {
    public pk(k0_2 manager) {
    }
}
