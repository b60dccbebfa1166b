/*
 * Turns a radio check in ThemeBottomSheetFragment into a theme code for the fragment's listener:
 * auto gives -1, light 1, dark 2, and any other id gives nothing.
 */
package app.statusfiles.listeners;

import android.widget.RadioGroup;

import com.jalvelix.statusdownloader.lite.R;
import com.jalvelix.statusdownloader.lite.ThemeBottomSheetFragment;

import java.util.Objects;

public final class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final ThemeBottomSheetFragment settings;

    public ThemeRadioListener(ThemeBottomSheetFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ThemeBottomSheetFragment.OnThemeSelectedListener listener;
        Objects.requireNonNull(this.settings);
        if (checkedId == R.id.radio_theme_auto) {
            // The listener is read on every change instead of being stored, so a listener set
            // after construction is still used; when it is null the choice is dropped.
            listener = this.settings.listener;
            if (listener != null) {
                listener.onThemeSelected(-1);
            }
        } else if (checkedId == R.id.radio_theme_light) {
            listener = this.settings.listener;
            if (listener != null) {
                listener.onThemeSelected(1);
            }
        } else if (checkedId == R.id.radio_theme_dark) {
            listener = this.settings.listener;
            if (listener != null) {
                listener.onThemeSelected(2);
            }
        }
    }
}
