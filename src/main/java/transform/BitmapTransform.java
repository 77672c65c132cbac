package transform;

import android.graphics.Bitmap;

// A bitmap transformation for imaging.ImageRequest; transformKey() names it in the image cache.
public interface BitmapTransform {
    String transformKey();

    Bitmap transform(Bitmap bitmap);
}
