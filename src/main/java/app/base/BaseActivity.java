/*
 * Gives a plain Activity the androidx lifecycle and key-dispatch hooks. getLifecycle exposes a
 * LifecycleRegistry, and onCreate injects ReportFragment so lifecycle events drive that registry.
 * Key and shortcut events first pass through KeyEventDispatcher on the decor view before reaching
 * normal Activity handling.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public class BaseActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component

{

    @Override

    public void onSaveInstanceState(Bundle outState) {

        // The registry is moved to CREATED before the superclass saves state; setCurrentState
        // requires the main thread.
        LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        Lifecycle.State state = Lifecycle.State.CREATED;
        lifecycleRegistry.setCurrentState(state);
        super.onSaveInstanceState(outState);

    }

    /**
     * Created at construction with this activity as owner, so it exists before onCreate;
     * getLifecycle returns whatever this public field currently holds.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    @Override

    public boolean superDispatchKeyEvent(KeyEvent event) {

        // Calls the Activity implementation directly, so KeyEventDispatcher reaches default
        // handling without re-entering the overridden dispatchKeyEvent.
        return super.dispatchKeyEvent(event);

    }

    @Override

    public boolean dispatchKeyEvent(KeyEvent event) {

        // When dispatchBeforeHierarchy returns true for the decor view, the event is consumed here.
        View decorView = getWindow().getDecorView();

        if (decorView != null &&

                KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {

            return true;

        }

        // Otherwise KeyEventDispatcher runs its own dispatch, with this activity as both the
        // Component and the window callback.
        return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event);

    }

    @Override

    public boolean dispatchKeyShortcutEvent(KeyEvent event) {

        View decorView = getWindow().getDecorView();

        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {

            return true;

        }

        return super.dispatchKeyShortcutEvent(event);

    }

    @SuppressLint("RestrictedApi")

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportFragment.injectIfNeededIn(this);

    }

}
