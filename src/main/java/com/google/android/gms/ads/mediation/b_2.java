/*
 * Generic callback contract with a single method, e, which is handed a p3.a_2 error value.
 */
package com.google.android.gms.ads.mediation;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface b_2<MediationAdT, MediationAdCallbackT> {
    void e(@RecentlyNonNull p3.a_2 error);
}
