/* Stand-in for the Android SDK's nullness marker (in android.jar, not in Robolectric's android-all), used by the ads SDK's classes. */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
