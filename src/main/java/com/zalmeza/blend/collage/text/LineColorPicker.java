/*
 * A colour strip control: the colours are split into equal bars, and a touch picks the bar under
 * the finger. Orientation 0 lays the bars along the x axis, and any other value stacks them along
 * y. The same choice drives computeSegmentSize, colorAt and onDraw. Touches go through colorAt
 * into setSelectedColor. That method redraws and tells the listener, but only when the colour is
 * in the palette and differs from the current selection. The selection and its flag survive view
 * recreation through SavedState, but the palette does not.
 */
package com.zalmeza.blend.collage.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmeza.blend.collage.R;

public class LineColorPicker extends View {

    /**
     * Outside the layout editor this starts as a single entry of 0 until setColors or the colors
     * attribute supplies a palette.
     */
    int[] colors;
    /**
     * Until this is set, every bar is drawn inset and none is shown as chosen.
     */
    boolean hasSelection;
    private OnColorChangedListener listener;
    private Paint paint;
    private int width;
    private int height;
    private int orientation;
    private boolean pressed;
    private int selectedColor;
    /**
     * This is the length in pixels of each bar along the strip. It is recomputed on size changes
     * and palette changes.
     */
    private int segmentSize;
    private Rect bounds;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            this.colors = ColorPalette.colors;
        } else {
            this.colors = new int[1];
        }
        this.bounds = new Rect();
        this.hasSelection = false;
        this.selectedColor = this.colors[0];
        this.orientation = 0;
        this.pressed = false;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);

        // The array is recycled in finally, even if reading fails.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineColorPicker, 0, 0);
        try {
            boolean hasColors = true;
            this.orientation = attributes.getInteger(R.styleable.LineColorPicker_orientation, 0);
            if (!isInEditMode()) {
                int colorsId = attributes.getResourceId(R.styleable.LineColorPicker_colors, -1);
                // A missing colors attribute gives -1, so the default one-entry palette stays.
                if (colorsId > 0) {
                    setColors(context.getResources().getIntArray(colorsId));
                }
            }
            // An index past the palette's end is ignored. A valid one goes through
            // setSelectedColor. Its listener is still null here, so nothing is notified.
            int selectedColorPosition = attributes.getInteger(R.styleable.LineColorPicker_selectedColorIndex, -1);
            if (selectedColorPosition != -1) {
                int[] colors = getColors();

                if (selectedColorPosition >= (colors != null ? colors.length : 0)) {
                    hasColors = false;
                }
                if (hasColors) {
                    setSelectedColorPosition(selectedColorPosition);
                }
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Divides the strip's length by the colour count and rounds the result. For example, width
     * 1000 with 12 colours gives 83.33, which becomes 83.
     */
    private int computeSegmentSize() {
        if (this.orientation == 0) {
            this.segmentSize = Math.round((float) this.width / this.colors.length);
        } else {
            this.segmentSize = Math.round((float) this.height / this.colors.length);
        }
        return this.segmentSize;
    }

    /**
     * Walks the bars from 0 in steps of segmentSize and returns the first bar whose range holds
     * the touch. Both ends count, so a point on a border goes to the earlier bar. Rounding can
     * leave a gap past the last bar: 12 bars of 83 end at 996, so a touch at x 998 returns the
     * current selection, and nothing changes.
     */
    private int colorAt(float x, float y) {
        int result;
        if (this.orientation == 0) {
            int start = 0;
            for (int color : this.colors) {
                int end = this.segmentSize + start;
                if (start > x || end < x) {
                    start = end;
                } else {
                    return color;
                }
            }
            result = this.selectedColor;
        } else {
            int start = 0;
            for (int color : this.colors) {
                int end = this.segmentSize + start;
                if (y < start || y > end) {
                    start = end;
                } else {
                    return color;
                }
            }
            result = this.selectedColor;
        }
        return result;
    }

    private void notifyColorChanged(int color) {
        if (this.listener != null) {
            this.listener.onColorChanged(color);
        }
    }

    private void drawHorizontalBars(Canvas canvas) {
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = canvas.getWidth();
        this.bounds.bottom = 0;
        // The inset is 8 percent of the width. Bars that are not chosen are drawn narrower on both
        // sides, and the chosen one spans the full width.
        int inset = Math.round(canvas.getWidth() * 0.08f);
        for (int color : this.colors) {
            this.paint.setColor(color);
            this.bounds.top = this.bounds.bottom;
            this.bounds.bottom += this.segmentSize;
            if (!this.hasSelection || color != this.selectedColor) {
                this.bounds.left = inset;
                this.bounds.right = canvas.getWidth() - inset;
            } else {
                this.bounds.left = 0;
                this.bounds.right = canvas.getWidth();
            }
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    /**
     * Does a linear scan of the whole array and returns true if any element equals the colour.
     */
    private boolean contains(int[] array, int color) {
        boolean found = false;
        for (int i : array) {
            if (i == color) {
                found = true;
            }
        }
        return found;
    }

    private void drawVerticalBars(Canvas canvas) {
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = 0;
        this.bounds.bottom = canvas.getHeight();
        // For example, height 100 gives an inset of 8. Bars that are not chosen run from y 8 to
        // 92, and the chosen one runs from 0 to 100.
        int inset = Math.round(canvas.getHeight() * 0.08f);
        for (int color : this.colors) {
            this.paint.setColor(color);
            this.bounds.left = this.bounds.right;
            this.bounds.right += this.segmentSize;
            if (!this.hasSelection || color != this.selectedColor) {
                this.bounds.top = inset;
                this.bounds.bottom = canvas.getHeight() - inset;
            } else {
                this.bounds.top = 0;
                this.bounds.bottom = canvas.getHeight();
            }
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    public int getColor() {
        return this.selectedColor;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public int[] getColors() {
        return this.colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Orientation 0 splits the x axis into side-by-side bars, which matches how colorAt reads
        // x for that orientation.
        if (this.orientation == 0) {
            drawVerticalBars(canvas);
        } else {
            drawHorizontalBars(canvas);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The base View state must be restored from the wrapped super state before the picker's
        // own fields are applied.
        super.onRestoreInstanceState(ss.getSuperState());
        this.selectedColor = ss.selectedColor;
        this.hasSelection = ss.hasSelection;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedColor = this.selectedColor;
        ss.hasSelection = this.hasSelection;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        // Segment size depends on the measured size, so touches and drawing are valid only after
        // this first runs.
        computeSegmentSize();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging changes the colour as the finger moves, and lifting picks the final bar. The
        // method returns true so the view keeps getting the rest of the gesture after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                setSelectedColor(colorAt(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                this.pressed = false;
                break;
            case MotionEvent.ACTION_UP:
                setSelectedColor(colorAt(event.getX(), event.getY()));
                if (this.pressed) {
                    performClick();
                    break;
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The palette must not be empty, since the first entry is used as the fallback. The current
     * colour is kept if it is still present. This neither sets hasSelection nor notifies the
     * listener.
     */
    public void setColors(int[] newColors) {
        this.colors = newColors;
        if (!contains(newColors, this.selectedColor)) {
            this.selectedColor = newColors[0];
        }
        computeSegmentSize();
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        // Colours not in the palette are ignored. Picking the already chosen colour once a
        // selection exists does nothing, so the listener fires only on real changes.
        if (contains(this.colors, color) && (!this.hasSelection || this.selectedColor != color)) {
            this.selectedColor = color;
            this.hasSelection = true;
            invalidate();
            notifyColorChanged(color);
        }
    }

    /**
     * The position must be inside the palette, or the array access throws.
     */
    public void setSelectedColorPosition(int colorPos) {
        setSelectedColor(this.colors[colorPos]);
    }

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        boolean hasSelection;
        int selectedColor;

        private SavedState(Parcel parcel) {
            super(parcel);
            selectedColor = parcel.readInt();
            hasSelection = parcel.readInt() == 1;
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Writes the colour and then the flag as 1 or 0. The private constructor must read them
         * back in this same order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedColor);
            out.writeInt(hasSelection ? 1 : 0);
        }
    }
}
