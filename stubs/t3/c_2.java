/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package t3;

/** Told the start-up status once the SDK has started. */
public interface c_2 {
    void a(b_2 status);
}
