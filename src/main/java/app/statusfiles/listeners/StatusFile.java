package app.statusfiles.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One status media file: type 1 is an image, 2 a video. saved marks a copy in the save directory,
 * selected the selection mode, checked the saved mark drawn on the Status tab.
 */
public class StatusFile implements Parcelable {
    public final String path;
    public final String name;
    public final long lastModified;
    public final int type;
    public boolean saved;
    public boolean selected;
    public boolean checked;

    public StatusFile(String path, String name, long lastModified, int type) {
        this.path = path;
        this.name = name;
        this.lastModified = lastModified;
        this.type = type;
    }

    /**
     * Name, date and type come from the file itself.
     */
    public StatusFile(String path) {
        this(path, new File(path).getName(), new File(path).lastModified(), path.endsWith("mp4") ? 2 : 1);
    }

    protected StatusFile(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(), in.readInt());
        saved = in.readInt() != 0;
        selected = in.readInt() != 0;
        checked = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(lastModified);
        dest.writeInt(type);
        dest.writeInt(saved ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusFile> CREATOR = new Creator<StatusFile>() {
        @Override
        public StatusFile createFromParcel(Parcel in) {
            return new StatusFile(in);
        }

        @Override
        public StatusFile[] newArray(int size) {
            return new StatusFile[size];
        }
    };
}
