/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package x3;

/** Interstitial load callback: b(ad) loaded, a(error) failed. */
public abstract class b_2 {
    public void b(Object interstitialAd) {
    }

    public void a(p3.j_2 error) {
    }
}
