package imaging;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import app.support.HttpClient;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import transform.BitmapTransform;

// One image load: a URL (or a drawable resource), optional size, centre crop and transforms, into an ImageView.
public final class ImageRequest {
    public final ImageRequest data = this;
    public boolean noFade;
    public boolean defaultImage;
    public int placeholderResId;
    private final Uri uri;
    private final int resourceId;
    private int targetWidth;
    private int targetHeight;
    private final List<Transformation<Bitmap>> transforms = new ArrayList<>();

    public ImageRequest(ImageLoader loader, Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }

    public ImageRequest resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public ImageRequest centerCrop() {
        transforms.add(0, new CenterCrop());
        return this;
    }

    public ImageRequest prepare() {
        return centerCrop();
    }

    public ImageRequest transform(BitmapTransform transform) {
        transforms.add(new Adapter(transform));
        return this;
    }

    public void into(ImageView view) {
        Object model = uri != null ? HttpClient.url(uri.toString()) : resourceId != 0 ? Integer.valueOf(resourceId) : null;
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(model);
        if (targetWidth > 0) request = request.override(targetWidth, targetHeight);
        if (placeholderResId != 0) request = request.placeholder(placeholderResId);
        if (!transforms.isEmpty()) request = request.transform(transforms.toArray(new Transformation[0]));
        if (!noFade) request = request.transition(BitmapTransitionOptions.withCrossFade());
        request.into(view);
    }

    // Runs a BitmapTransform inside Glide; the transform gets its own copy, since it may recycle its input.
    private static final class Adapter extends BitmapTransformation {
        private final BitmapTransform transform;

        Adapter(BitmapTransform transform) {
            this.transform = transform;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return transform.transform(toTransform.copy(Bitmap.Config.ARGB_8888, true));
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("imaging." + transform.transformKey()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Adapter && ((Adapter) o).transform.transformKey().equals(transform.transformKey());
        }

        @Override
        public int hashCode() {
            return transform.transformKey().hashCode();
        }
    }
}
