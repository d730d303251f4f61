// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos: not served by Maven
// Central): collects the options the app sets and starts the album stand-in activity for a result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {

    private final Activity activity;
    private final boolean showCamera;
    private final ImageEngine imageEngine;
    private int count = 1;
    private boolean puzzleMenu = true;
    private boolean cleanMenu = true;

    public AlbumBuilder(Activity activity, boolean showCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    /** Most images the user may pick (values below 1 count as 1). */
    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = Math.max(1, selectorMaxCount);
        return this;
    }

    /** The puzzle menu is part of the album UI, which this stand-in does not draw. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        this.puzzleMenu = shouldShow;
        return this;
    }

    /** The "clear selection" menu is part of the album UI, which this stand-in does not draw. */
    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        this.cleanMenu = shouldShow;
        return this;
    }

    /**
     * Starts {@link EasyPhotosActivity} for a result on the activity given to createAlbum. The
     * result arrives in that activity's onActivityResult under {@code requestCode}: RESULT_OK with
     * the photo list under "keyOfEasyPhotosResult", or RESULT_CANCELED with no data.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
