/*
 * Bottom sheet for picking the app theme. It preselects the radio button matching the stored
 * theme_id preference and passes radio changes to ThemeRadioListener. onAttach takes the
 * OnThemeSelectedListener from the parent fragment, or from the host context when there is no
 * parent.
 */
package com.jalvelix.statusdownloader.lite;

import app.statusfiles.listeners.ThemeRadioListener;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ThemeBottomSheetFragment extends BottomSheetDialogFragment {

    public static final int DEFAULT_THEME = 0;

    public OnThemeSelectedListener listener;

    public ThemeBottomSheetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_bottom_sheet, container, false);

        // The value is -1 when theme_id was never stored.
        int themeId = PreferenceManager
                .getDefaultSharedPreferences(v.getContext())
                .getInt("theme_id", -1);

        int themeSelectedId;
        // 2 maps to dark and 1 to light; anything else, including the -1 default, checks the auto
        // button.
        if (themeId == 2) {
            themeSelectedId = R.id.radio_theme_dark;
        } else if (themeId == 1) {
            themeSelectedId = R.id.radio_theme_light;
        } else {
            themeSelectedId = R.id.radio_theme_auto;
        }
        RadioButton radio = v.findViewById(themeSelectedId);
        // Checking happens before the group listener is attached, so the initial selection is not
        // reported as a change.
        radio.setChecked(true);

        RadioGroup themeSelector = v.findViewById(R.id.theme_selector);
        themeSelector.setOnCheckedChangeListener(new ThemeRadioListener(ThemeBottomSheetFragment.this));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is used as the listener when set; otherwise the context must implement
        // OnThemeSelectedListener, or the cast throws ClassCastException.
        if (getParentFragment() != null) {
            listener = (OnThemeSelectedListener) getParentFragment();
        } else {
            listener = (OnThemeSelectedListener)
                    context;
        }

    }

    @Override
    public void onDetach() {
        // Cleared so the sheet keeps no reference to the parent or host after detaching.
        listener = null;
        super.onDetach();
    }

    /**
     * Implemented by whichever of the parent fragment or host context onAttach casts to it.
     */
    public interface OnThemeSelectedListener {
        void onThemeSelected(int themeId);
    }
}
