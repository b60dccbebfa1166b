/*
 * Subclass of a_2 whose constructor takes eleven arguments and hands ten of them, in their given
 * order, to the a_2 constructor. The p3.e_2 adSize argument is accepted here but is neither
 * forwarded nor stored by this class.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class c_2 extends a_2 {
    public c_2(@RecentlyNonNull Context context, @RecentlyNonNull String text, @RecentlyNonNull Bundle bundle, @RecentlyNonNull Bundle extraBundle, boolean flag, Location location, int firstValue, int secondValue, @RecentlyNonNull String secondText, p3.e_2 adSize, @RecentlyNonNull String thirdText) {
        super(context, text, bundle, extraBundle, flag, location, firstValue, secondValue, secondText, thirdText);
    }
}
