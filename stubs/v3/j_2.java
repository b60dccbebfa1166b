/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package v3;

import com.google.android.gms.internal.ads.k0_2;

/** Tells the listener the manager's start-up status. */
public class j_2 implements Runnable {
    public final k0_2 manager;
    public final t3.c_2 listener;

    public j_2(k0_2 manager, t3.c_2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(manager.c());
    }
}
