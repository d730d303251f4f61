/*
 * Crops Android bitmaps in two ways: one cuts a fixed band out of a photo, and the other cuts a
 * rectangle the caller chooses, clamped to the source's right and bottom edges. Both build the
 * crop with Bitmap.createBitmap and then give up the source when it is a different object from the
 * result. The band crop recycles the source, and the custom crop puts it in the Glide bitmap pool
 * unless told not to.
 */
package com.pelmeria.camera;

import android.graphics.Bitmap;
import android.util.Log;

import com.glidebitmappool.GlideBitmapPool;

public class BitmapClipUtils {

    /**
     * @description 截取矩形区域图片
     */
    public static Bitmap clipBitmapRect(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Log.e("DDAG","before w : " + width);
        Log.e("DDAG","before h : " + height);
        int nw;
        int nh;
        int retX;
        int retY;
        // Landscape input keeps a full-height strip half the height wide, centred: 1920x1080 gives
        // nw 540, retX 690, retY 0.
        if(width > height){
            nw = height/2;
            nh = height;
            retX = (width - nw)/2;
            retY = 0 ;
        }else{
            // Portrait input: at most the full width, and a 700-high band from y 900, moved up
            // where the photo is shorter: 720x1280 gives nw 640, retX 40, retY 580.
            nw = Math.min(height/2, width);
            nh = height;
            retX = (width - nw)/2;
            retY = Math.min(900, height - Math.min(700, height));
            nh = Math.min(700, height);
        }
        Log.e("DDAG","nw = " + nw);
        Log.e("DDAG","nh = " + nh);
        Log.e("DDAG","retX = " + retX);
        Log.e("DDAG","retY = " + retY);

        Log.e("DDAG","after retX +nw : " + (retX+nw));
        Log.e("DDAG","after retY + nh : " + (retY+nh));

        //下面这句是关键
        Bitmap bit = Bitmap.createBitmap(bmp, retX, retY, nw-138, nh,null,false);
        Log.e("DDAG","after w : " + bit.getWidth());
        Log.e("DDAG","after h : " + bit.getHeight());
        // createBitmap can hand back the source itself, so the equals check keeps the returned
        // bitmap from being recycled.
        if(bmp != null && !bmp.equals(bit) && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return bit;
    }

    public static Bitmap cropBitmapCustom(Bitmap bitmap,int x, int y, int width, int height) {
        // Defaults needRecycle to true, so the source goes to the pool and the caller must not use
        // it afterwards.
        return cropBitmapCustom(bitmap, x, y, width, height,true);
    }

    public static Bitmap cropBitmapCustom(Bitmap bitmap,int x, int y, int width, int height,boolean needRecycle) {
        Log.d("cropper","cropBitmapRight before w : " + bitmap.getWidth());
        Log.d("cropper","cropBitmapRight before h : " + bitmap.getHeight());
        //下面这句是关键
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y,
                (x + width) > bitmap.getWidth() ? (bitmap.getWidth() - x) : width,
                (y + height) > bitmap.getHeight() ? (bitmap.getHeight() - y) : height);
        Log.d("cropper","cropBitmapRight after w : " + cropped.getWidth());
        Log.d("cropper","cropBitmapRight after h : " + cropped.getHeight());
        if (needRecycle && bitmap != null && !bitmap.equals(cropped) && !bitmap.isRecycled()) {
            // return the source bitmap to the pool for reuse
            GlideBitmapPool.putBitmap(bitmap);
        }
        return cropped;
    }
}
