/*
 * Subclass of a_2 whose constructor forwards its first ten arguments unchanged to a_2. The
 * trailing kn adOptions argument is accepted but is not passed on or stored by this class.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import s4.kn;

@ParametersAreNonnullByDefault
public class e_2 extends a_2 {
    public e_2(Context context, String text, Bundle bundle, Bundle extraBundle, boolean flag, Location location, int firstValue, int secondValue, String secondText, String thirdText, kn adOptions) {
        super(context, text, bundle, extraBundle, flag, location, firstValue, secondValue, secondText, thirdText);
    }
}
