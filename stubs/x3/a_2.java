/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package x3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import p3.d_2;
import p3.i_2;

/** The interstitial: shown at once, then dismissed at once. */
public class a_2 {
    public i_2 callback;

    public static void a(Context context, String adUnitId, d_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void b(i_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.c();
            callback.a();
        }
    }
}
