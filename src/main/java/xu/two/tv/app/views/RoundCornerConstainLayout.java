/*
 * Clips ConstraintLayout children to a rounded rectangle, with one radius shared by the four
 * corners and an on/off switch for each corner. The radius and switches come from XML attributes
 * in setupAttributes, or from setRadius and setCornerEnabled at runtime, which redraw through
 * invalidate. dispatchDraw reads that state on every draw, builds the clip path and draws the
 * children inside it.
 */
package xu.two.tv.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import xu.two.tv.app.R;

public class RoundCornerConstainLayout extends ConstraintLayout {

    private static final String TAG = RoundCornerConstainLayout.class.getSimpleName();

    /**
     * Field initializers run after the ConstraintLayout super constructor, so getResources() is
     * usable here; the value is the default radius in pixels.
     */
    private float CORNER_RADIUS_DEFAULT = getResources().getDimensionPixelSize(R.dimen.app_item_conner_radius);
    //角的弧度
    private float mCornerRadius;

    /**
     * All corners start rounded; the attribute constructors may switch them off.
     */
    private boolean mTopLeftEnabled = true;
    private boolean mTopRightEnabled = true;
    private boolean mBottomLeftEnabled = true;
    private boolean mBottomRightEnabled = true;

    public RoundCornerConstainLayout(Context context) {
        super(context);
        mCornerRadius = CORNER_RADIUS_DEFAULT;
    }

    public RoundCornerConstainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = CORNER_RADIUS_DEFAULT;
        setupAttributes(attrs);
        // Only the constructors that take attributes switch to a software layer, so path clipping
        // is done by the software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public RoundCornerConstainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = CORNER_RADIUS_DEFAULT;
        setupAttributes(attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    /**
     * Converts dip to pixels with the display density, e.g. 8 dip at density 2.0 gives 16 px.
     */
    private float dpToPx(float dip) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, r.getDisplayMetrics());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving first lets restoreToCount drop the clip after the children draw, so it does not
        // carry over to later drawing on this canvas.
        int count = canvas.save();

        Path path = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // addRoundRect takes an x/y radius pair for each corner in the order top-left, top-right,
        // bottom-right, bottom-left; a disabled corner keeps 0 and stays square.
        float[] arrayRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (mTopLeftEnabled) {
            arrayRadius[1] = arrayRadius[0] = mCornerRadius;
        }

        if (mTopRightEnabled) {
            arrayRadius[3] = arrayRadius[2] = mCornerRadius;
        }

        // Bottom-right uses slots 4 and 5 and bottom-left uses 6 and 7, an order that differs from
        // the parameters of setCornerEnabled.
        if (mBottomRightEnabled) {
            arrayRadius[5] = arrayRadius[4] = mCornerRadius;
        }

        if (mBottomLeftEnabled) {
            arrayRadius[7] = arrayRadius[6] = mCornerRadius;
        }

        path.addRoundRect(rect, arrayRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * 设置圆角弧度
     */
    public void setRadius(float radius) {
        // The radius is in pixels, like the XML dimension; invalidate redraws with the new clip.
        this.mCornerRadius = radius;
        invalidate();
    }

    public float getRadius() {
        return mCornerRadius;
    }

    /**
     * 设置四个角的开关
     */
    public void setCornerEnabled(boolean topLeftEnabled, boolean topRightEnabled, boolean bottomLeftEnabled, boolean bottomRightEnabled) {
        this.mTopLeftEnabled = topLeftEnabled;
        this.mTopRightEnabled = topRightEnabled;
        this.mBottomLeftEnabled = bottomLeftEnabled;
        this.mBottomRightEnabled = bottomRightEnabled;
        invalidate();
    }

    private void setupAttributes(AttributeSet attrs) {
        float defaultVal = CORNER_RADIUS_DEFAULT;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SkyRoundCornerLayout);
        // getDimension returns pixels and falls back to the resource default when cornerRadius is
        // unset.
        mCornerRadius = typedArray.getDimension(R.styleable.SkyRoundCornerLayout_cornerRadius, defaultVal);
        Log.d(TAG, "setupAttributes: " + mCornerRadius);
        // A combined topCornerEnabled attribute overrides the two single-corner ones:
        // topCornerEnabled=false with topLeftCornerEnabled=true leaves both top corners square.
        // Flags that are absent default to rounded.
        if (typedArray.hasValue(R.styleable.SkyRoundCornerLayout_topCornerEnabled)) {
            boolean enabled = typedArray.getBoolean(R.styleable.SkyRoundCornerLayout_topCornerEnabled, true);
            mTopLeftEnabled = enabled;
            mTopRightEnabled = enabled;

        } else {
            mTopLeftEnabled = typedArray.getBoolean(R.styleable.SkyRoundCornerLayout_topLeftCornerEnabled, true);
            mTopRightEnabled = typedArray.getBoolean(R.styleable.SkyRoundCornerLayout_topRightCornerEnabled, true);
        }

        // The bottom pair follows the same precedence.
        if (typedArray.hasValue(R.styleable.SkyRoundCornerLayout_bottomCornerEnabled)) {
            mBottomLeftEnabled = typedArray.getBoolean(R.styleable.SkyRoundCornerLayout_bottomCornerEnabled, true);
            mBottomRightEnabled = mBottomLeftEnabled;
        } else {
            mBottomLeftEnabled = typedArray.getBoolean(R.styleable.SkyRoundCornerLayout_bottomLeftCornerEnabled, true);
            mBottomRightEnabled = typedArray.getBoolean(R.styleable.SkyRoundCornerLayout_bottomRightCornerEnabled, true);
        }

        // recycle returns the TypedArray for reuse, so it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Performs the same dip-to-pixel conversion as dpToPx, reading the display metrics directly.
     */
    private float getPixelValue(float dip) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }
}
