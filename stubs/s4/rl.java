/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

import android.content.Context;

/** The SDK's flags. */
public class rl {
    public static final ml<Boolean> c3 = new ml<>(false);

    public static void a(Context context) {
    }
}
