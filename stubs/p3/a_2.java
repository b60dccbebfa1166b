/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

/** An ad error. */
public class a_2 {
    public final String message;

    public a_2(String message) {
        this.message = message;
    }
}
