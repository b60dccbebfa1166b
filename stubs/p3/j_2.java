/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

/** A load error. */
public class j_2 extends a_2 {
    public j_2(String message) {
        super(message);
    }
}
