/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/** The values shared by the mediation ad configurations. */
public class a_2 {
    public a_2(Context context, String text, Bundle bundle, Bundle extraBundle, boolean flag, Location location, int firstValue, int secondValue, String secondText, String thirdText) {
    }
}
