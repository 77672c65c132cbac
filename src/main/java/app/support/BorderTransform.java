package app.support;

import com.squareup.picasso.Transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

// Rounds the bitmap's corners (radius in pixels) and draws a border of the given width and colour.
public final class BorderTransform implements Transformation {
    private final int borderWidth;
    private final int radius;
    private final int color;

    public BorderTransform(int borderWidth, int radius, int color) {
        this.borderWidth = borderWidth;
        this.radius = radius;
        this.color = color;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so each width, radius and colour combination is stored
        // separately.
        return "border(" + borderWidth + "," + radius + "," + color + ")";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP keeps the shader at the bitmap's own size. Drawing the round rect with it cuts the
        // corners off.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(color);
            // A stroke is centred on its path. Insetting by half the width keeps the whole border
            // inside the bitmap, so width 4 gives inset 2.
            float inset = borderWidth / 2f;
            canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), radius, radius, border);
        }
        // Picasso expects the source to be recycled when a new bitmap is returned.
        bitmap.recycle();
        return output;
    }
}
