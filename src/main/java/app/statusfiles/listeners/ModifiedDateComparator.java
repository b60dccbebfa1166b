/*
 * Sorts StatusFile items newest first by lastModified.
 */
package app.statusfiles.listeners;

import java.util.Comparator;

public final class ModifiedDateComparator implements Comparator {
    public static final ModifiedDateComparator instance = new ModifiedDateComparator();

    @Override
    public final int compare(Object o, Object t1) {
        StatusFile status = (StatusFile) o;
        StatusFile other = (StatusFile) t1;
        // Comparing other before status reverses the order: with times 200 and 100, the 200 item
        // comes first.
        return Long.compare(other.lastModified,status.lastModified);
    }
}
