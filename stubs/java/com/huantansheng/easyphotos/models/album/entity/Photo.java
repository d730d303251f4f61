// Stand-in for EasyPhotos' Photo entity (com.huantansheng.easyphotos: not served by Maven
// Central): a Parcelable picked image with the public fields the app reads (uri, path).
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {

    /** File name of the image (last segment of the path). */
    public String name;
    /** The uri the image was picked under. */
    public Uri uri;
    /** A readable file holding the image. */
    public String path;

    /** Builds a photo from the picked uri and the file that holds it. */
    public Photo(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
        this.name = path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    protected Photo(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
