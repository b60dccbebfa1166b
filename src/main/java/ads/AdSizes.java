package ads;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The banner size for the width of the activity's screen.
 */
public final class AdSizes {
    public static p3.e_2 forActivity(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return new p3.e_2(widthDp, 50);
    }
}
