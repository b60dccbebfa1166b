/*
 * Keeps the activity's interstitialAd field current: b stores the object it receives, cast to
 * x3.a_2, and a sets the field to null, so a failure never leaves an older value behind.
 */
package app.statusfiles.listeners;

import com.jalvelix.statusdownloader.lite.StatusDetailActivity;

public class PlayerLoadCallback extends x3.b_2 {
    public final StatusDetailActivity activity;

    public PlayerLoadCallback(StatusDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void b(Object interstitialAd) {
        x3.a_2 ad = (x3.a_2) interstitialAd;
        activity.interstitialAd = ad;
    }

    @Override
    public void a(p3.j_2 adError) {
        activity.interstitialAd = null;
    }
}
