/* Stand-in for the ads SDK (not served by any registry here): shows no ad and calls no network. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/** The SDK's settings manager: one instance, its client, and the start-up state under the lock b. */
public class k0_2 {
    private static k0_2 instance;
    /** Listeners waiting for the start-up status. */
    public final List<t3.c_2> a = new ArrayList<>();
    public final Object b = new Object();
    public Client c;
    /** Starting, and started. */
    public boolean d, e;
    public final Object f = new Object();
    public t3.b_2 g_3;

    public static synchronized k0_2 a() {
        if (instance == null) instance = new k0_2();
        return instance;
    }

    /** The SDK version. */
    public String b() {
        return "22.6.1";
    }

    /** The start-up status. */
    public t3.b_2 c() {
        return g_3;
    }

    /** Makes the client. */
    public void d(Context context) {
        if (c == null) c = new Client();
    }

    /** The SDK's remote client: each call may fail with a RemoteException. */
    public static class Client {
        public boolean muted;

        public void a3(s4.pk listener) throws RemoteException {
        }

        public void t3(s4.lt loader) throws RemoteException {
        }

        public void b() throws RemoteException {
        }

        public void Y1(String unused, q4.b_2<?> wrapper) throws RemoteException {
        }

        public void S(boolean muted) throws RemoteException {
            this.muted = muted;
        }
    }
}
