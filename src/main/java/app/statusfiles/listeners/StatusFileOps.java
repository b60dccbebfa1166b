/*
 * Performs the file work behind saving, deleting and sharing statuses. saveStatus copies a source
 * file into the save folder and deleteStatus removes a file from it; each returns false instead of
 * throwing, and on success asks the media scanner to rescan the path and, if asked, broadcasts
 * BROADCAST_ACTION with the file name and a flag. shareStatuses hands a set of files to a share
 * chooser through content URIs.
 */
package app.statusfiles.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jalvelix.statusdownloader.lite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class StatusFileOps {
    /**
     * Broadcasts carry the extra filename plus status_saved or status_deleted set to true.
     */
    public static final String BROADCAST_ACTION = "com.sampleapps.statusdownloader.lite.BROADCAST_STATUS";

    public static boolean saveStatus(StatusFile status, boolean broadcastProgress, Context context) {
        try {
            File source = new File(status.path);
            // The copy keeps the source's file name, which is what listStatuses and deleteStatus
            // later match on.
            File destination = new File(StatusDirectories.saveDir, status.name);
            if (source.exists()) {
                File saveDir = new File(StatusDirectories.saveDir);
                saveDir.mkdir();
                try (FileChannel srcChannel = new FileInputStream(source).getChannel();
                     FileChannel dstChannel = new FileOutputStream(destination).getChannel()) {
                    dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                }
                // Rescanning lets media apps see the new file.
                MediaScannerConnection.scanFile(context, new String[]{destination.toString()}, null, null);
                if (broadcastProgress) {
                    Intent status_saved = new Intent(BROADCAST_ACTION);
                    status_saved.putExtra("filename", status.name);
                    status_saved.putExtra("status_saved", true);
                    context.sendBroadcast(status_saved);
                }
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    public static boolean deleteStatus(StatusFile status, boolean broadcastProgress, Context context) {
        try {
            // The path is rebuilt from the name in saveDir, not from status.path, so for a source
            // item this deletes its saved copy; the result is false when no such file exists.
            File file = new File(StatusDirectories.saveDir + File.separator + status.name);
            boolean deleted = file.delete();
            if (deleted) {
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
                if (broadcastProgress) {
                    Intent status_deleted = new Intent(BROADCAST_ACTION);
                    status_deleted.putExtra("filename", status.name);
                    status_deleted.putExtra("status_deleted", true);
                    context.sendBroadcast(status_deleted);
                }
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    public static void shareStatuses(List<StatusFile> statuses, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        String[] mimeTypes = new String[] {"image/*", "video/*"};
        shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        ArrayList<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < statuses.size(); i++) {
            try {
                File shareStatus = new File(statuses.get(i).path);
                // A file outside the provider's configured paths throws; the catch drops it, so
                // the chooser may get fewer URIs than statuses, even none.
                Uri uri = FileProvider.getUriForFile(context, "com.jalvelix.statusdownloader.lite.fileprovider", shareStatus);
                uriList.add(uri);
            } catch (Exception ignored) {
            }
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_app_text)));
    }
}
