/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

/** Full-screen callback: a() dismissed, b() failed to show, c() shown. */
public abstract class i_2 {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
