/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

/** Banner listener: e() is called when an ad has loaded. */
public abstract class b_2 {
    public void e() {
    }
}
