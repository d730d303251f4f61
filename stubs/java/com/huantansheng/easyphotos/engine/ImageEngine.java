// Stand-in for EasyPhotos' image-loading engine interface (com.huantansheng.easyphotos:
// not served by Maven Central). The album stand-in hands picking to the system's image
// chooser and never loads thumbnails itself, so the interface declares no methods; the
// app's com.pelmeria.camera.utils.GlideEngine implements it as a marker.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
