/*
 * Turns a bitmap into a round image for Picasso. transform crops the centered square whose side is
 * the smaller of width and height. It then paints that square through a clamped shader as an
 * anti-aliased circle on a new bitmap of the same size.
 */
package app.support;

import com.squareup.picasso.Transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

// 비트맵을 가운데 기준 정사각형으로 자른 뒤 원형으로 변환
public final class CircleTransform implements Transformation {
    @Override
    public String key() {
        return "circle";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 300x200 bitmap, size is 200, so x is 50 and y is 0, which keeps the middle square.
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        try {
            Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
            // The input is recycled only when a separate square was cut from it.
            if (squaredBitmap != bitmap) bitmap.recycle();
            Bitmap outputBitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
            Canvas canvas = new Canvas(outputBitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            squaredBitmap.recycle();
            return outputBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure prints its stack trace and yields null instead of a bitmap.
        return null;
    }
}
