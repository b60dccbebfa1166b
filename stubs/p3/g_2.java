/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** The banner view: a load reports success to the listener on the main thread. */
public class g_2 extends View {
    public String adUnitId;
    public e_2 adSize;
    public b_2 listener;

    public g_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads the request; the listener is read when the load ends, so it may be set after this call. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.e();
        });
    }
}
