// Stand-in for the EasyPhotos album library (com.huantansheng.easyphotos: not served by Maven
// Central). Its album screen is a gallery UI; here the album hands the pick to the system's image
// chooser (see ui.EasyPhotosActivity) and returns the chosen images the way EasyPhotos does.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {

    /** Result extra: ArrayList of {@link com.huantansheng.easyphotos.models.album.entity.Photo}. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /**
     * Starts building an album request; {@link AlbumBuilder#start(int)} opens the album for a
     * result on {@code activity}. The camera entry is not offered by this stand-in (the flag is
     * kept on the builder only).
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }
}
