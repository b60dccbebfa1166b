/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package s4;

import android.os.Handler;
import android.os.Looper;

public class b00 {
    /** A Handler on the main thread. */
    public static final Handler b = new Handler(Looper.getMainLooper());
}
