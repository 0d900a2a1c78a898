// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served): the image loader handed to
// CoreConfig.Builder (the app's photo.UILImageLoader implements it). Pictures are shown by the
// system picker here, so the stand-in itself does not call it.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
