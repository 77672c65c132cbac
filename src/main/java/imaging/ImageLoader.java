package imaging;

import android.net.Uri;

// Entry point of the small image-loading API (ImageRequest does the work, over Glide).
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader get() {
        return INSTANCE;
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(this, url == null ? null : Uri.parse(url), 0);
    }
}
