/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

/** A flag with its value. */
public class ml<T> {
    public final T value;

    public ml(T value) {
        this.value = value;
    }
}
