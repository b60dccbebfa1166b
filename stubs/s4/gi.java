/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

/** Reads flags: gi.d.c.a(flag). */
public class gi {
    public static final gi d = new gi();
    public final Reader c = new Reader();

    public static class Reader {
        public <T> T a(ml<T> flag) {
            return flag.value;
        }
    }
}
