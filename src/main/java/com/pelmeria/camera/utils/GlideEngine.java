/*
 * Single shared image engine object; getInstance creates it on first use and returns the same
 * object afterwards.
 */
package com.pelmeria.camera.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册图片加载引擎，传给 EasyPhotos.createAlbum
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
