/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package q4;

/** Wraps an object for the client. */
public class b_2<T> {
    public final T value;

    public b_2(T value) {
        this.value = value;
    }
}
