package app.statusfiles.listeners;

import java.io.File;
import java.io.FileFilter;

/**
 * Rejects dot-prefixed names, such as .nomedia; every other file passes.
 */
public final class HiddenFileFilter implements FileFilter {
    public static final HiddenFileFilter instance = new HiddenFileFilter();

    @Override
    public final boolean accept(File pathname) {
        return !pathname.getName().startsWith(".");
    }
}
