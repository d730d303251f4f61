package com.zt3000.linghaos.location.dialog;

import android.graphics.drawable.AnimationDrawable;

/**
 * Frame animation of the loading dialog: the frames added with addFrame play in order, looping
 * unless setOneShot(true); start() and stop() control it.
 */
public class MyFrameAnimation extends AnimationDrawable {
}
