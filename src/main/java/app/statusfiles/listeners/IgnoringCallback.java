package app.statusfiles.listeners;

/**
 * Receives the ads SDK's start-up status and does nothing with it.
 */
public final class IgnoringCallback implements t3.c_2 {

    public static final IgnoringCallback instance = new IgnoringCallback();

    @Override
    public final void a(t3.b_2 status) {
    }
}
