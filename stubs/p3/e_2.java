/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package p3;

import android.content.Context;

/** A banner size in dp. */
public class e_2 {
    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The height in pixels. */
    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
