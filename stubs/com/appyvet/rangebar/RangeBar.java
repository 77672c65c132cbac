// Stand-in for the appyvet RangeBar widget: a plain View holding a left and a right pin index on a row of ticks, moved by touch or by setRangePinsByIndices, reporting each change to its listener.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    // The stand-in's own defaults (the layout sets no tick attributes): ticks 18..80 step 1, so
    // index = value - 18, which is how the app's age filter counts its pins.
    private float tickStart = 18f;
    private float tickEnd = 80f;
    private float tickInterval = 1f;

    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int draggedPin; // 0 none, 1 left, 2 right

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to View: tick, colour and pin attributes set in XML are ignored here,
     * whereas the appyvet RangeBar reads them.
     */
    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.parseColor("#33B5E5"));
        rangePaint.setStrokeWidth(4 * density);
        rightIndex = getTickCount() - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        ticksChanged();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        ticksChanged();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        ticksChanged();
    }

    /** Places both pins; throws IllegalArgumentException when an index is off the bar or left > right. */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        if (leftPinIndex < 0 || rightPinIndex >= getTickCount() || leftPinIndex > rightPinIndex) {
            throw new IllegalArgumentException("Pin indices " + leftPinIndex + ", " + rightPinIndex
                    + " are out of bounds 0.." + (getTickCount() - 1) + " or in the wrong order");
        }
        setIndices(leftPinIndex, rightPinIndex);
    }

    private void ticksChanged() {
        if (tickInterval <= 0 || tickEnd < tickStart) {
            throw new IllegalArgumentException("Ticks " + tickStart + ".." + tickEnd + " step " + tickInterval + " are not valid");
        }
        int last = getTickCount() - 1;
        int right = Math.min(rightIndex, last);
        setIndices(Math.min(leftIndex, right), right);
    }

    private void setIndices(int left, int right) {
        if (left == leftIndex && right == rightIndex) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, left, right, valueAt(left), valueAt(right));
        }
    }

    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float xOf(int index) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int last = getTickCount() - 1;
        return getPaddingLeft() + (last == 0 ? 0 : width * index / last);
    }

    private int indexAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int last = getTickCount() - 1;
        if (width <= 0 || last == 0) {
            return 0;
        }
        int index = Math.round((x - getPaddingLeft()) / width * last);
        return Math.max(0, Math.min(last, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(xOf(0), y, xOf(getTickCount() - 1), y, barPaint);
        float left = xOf(leftIndex);
        float right = xOf(rightIndex);
        canvas.drawLine(left, y, right, y, rangePaint);
        canvas.drawCircle(left, y, 8 * density, rangePaint);
        canvas.drawCircle(right, y, 8 * density, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the pin nearer to the touch is taken; on a tie, the one on the side of the touch
                float toLeft = Math.abs(event.getX() - xOf(leftIndex));
                float toRight = Math.abs(event.getX() - xOf(rightIndex));
                draggedPin = toLeft < toRight || (toLeft == toRight && index < leftIndex) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the pin jumps to the touched tick
            case MotionEvent.ACTION_MOVE:
                if (draggedPin == 1) {
                    setIndices(Math.min(index, rightIndex), rightIndex);
                } else if (draggedPin == 2) {
                    setIndices(leftIndex, Math.max(index, leftIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (draggedPin != 0) {
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                draggedPin = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }
}
