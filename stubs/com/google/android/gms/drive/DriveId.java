/*
 * Stand-in for Google Drive's file id (Google Drive is a service this project doesn't rebuild):
 * the path of the file in the local folder that stands for the Drive.
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class DriveId implements Parcelable {
    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(new File(in.readString()));
        }

        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };

    private final File file;

    public DriveId(File file) {
        this.file = file;
    }

    /** The file that this id names. */
    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(file.getPath());
    }
}
