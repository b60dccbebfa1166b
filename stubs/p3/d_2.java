/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

/** An ad request, made from its builder. */
public class d_2 {
    public d_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
