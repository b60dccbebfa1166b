/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package com.google.android.gms.common.internal;

/** State checks. */
public class c_2 {
    public static void k(boolean state, Object message) {
        if (!state) throw new IllegalStateException(String.valueOf(message));
    }
}
