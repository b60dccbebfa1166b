/*
 * Builds the fixed folder paths used across the app and lists the media files in one of them. The
 * save folder lies under the public Downloads directory; the four source folders are hidden
 * .Statuses folders, two directly under external storage and two under Android/media. listStatuses
 * turns each usable file into a StatusFile and marks it saved when a same-named copy already sits
 * in the save folder.
 */
package app.statusfiles.listeners;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusDirectories extends Activity {
    /**
     * Target of saveStatus and deleteStatus, and the prefix ConfirmClickListener uses to tell
     * saved items from source items.
     */
    public static final String saveDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                    File.separator + "StatusSaver";
    public static final String whatsAppDir =
            Environment.getExternalStorageDirectory().toString()
                    + File.separator + "WhatsApp" + File.separator + "Media" + File.separator
                    + ".Statuses";
    public static final String businessDir =
            Environment.getExternalStorageDirectory().toString()
                    + File.separator + "WhatsApp Business" + File.separator + "Media" + File.separator
                    + ".Statuses";
    public static final String whatsAppMediaDir =
            Environment.getExternalStorageDirectory().toString()
                    + File.separator + "Android" + File.separator + "media"
                    + File.separator + "com.whatsapp" + File.separator + "WhatsApp"
                    + File.separator + "Media" + File.separator + ".Statuses";
    public static final String businessMediaDir =
            Environment.getExternalStorageDirectory().toString()
                    + File.separator + "Android" + File.separator + "media"
                    + File.separator + "com.whatsapp.w4b" + File.separator + "WhatsApp"
                    + File.separator + "Media" + File.separator + ".Statuses";

    public final List<StatusFile> listStatuses(String dir) {
        int type;
        List<StatusFile> statuses = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the null check then
        // yields an empty list instead of failing.
        File[] fileList = new File(dir).listFiles(HiddenFileFilter.instance);
        if (fileList != null) {
            for (File f : fileList) {
                // type 1 is an image, type 2 a video
                if (f.getName().endsWith("jpg") || f.getName().endsWith("jpeg")) {
                    type = 1;
                } else if (f.getName().endsWith("mp4")) {
                    type = 2;
                } else {
                    continue;
                }
                StatusFile status = new StatusFile(
                        f.getPath(), f.getName(), f.lastModified(), type);
                // Saved copies are matched by file name only, so a.jpg counts as saved if
                // saveDir/a.jpg exists.
                File file = new File(saveDir + File.separator + f.getName());
                if (file.exists())
                    status.saved = true;
                statuses.add(status);
            }
        }
        return statuses;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
