/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package g;

import android.util.Log;

/** The SDK's log. */
public class h_2 {
    public static void j(String message) {
        Log.i("Ads", message);
    }

    public static void k(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void n(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
