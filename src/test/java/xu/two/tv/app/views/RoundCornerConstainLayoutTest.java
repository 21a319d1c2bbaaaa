/*
 * Renders RoundCornerConstainLayout into a 100 x 100 bitmap with native graphics and reads corner
 * pixels to see which corners were clipped. Radius and corners are set either through setters or
 * through XML attributes, and both attribute constructors are checked.
 */
package xu.two.tv.app.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import xu.two.tv.app.R;

/**
 * The layout draws a red child filling 100 x 100 px; a clipped corner pixel stays clear.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerConstainLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measuring and laying out with exact 100 px specs is needed before drawing; without them the
     * layout and its child would have no size and nothing would be painted.
     */
    private Bitmap draw(RoundCornerConstainLayout layout) {
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, new ConstraintLayout.LayoutParams(100, 100));
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void clipsOnlyTheCornersThatAreEnabled() {
        RoundCornerConstainLayout layout = new RoundCornerConstainLayout(context);
        layout.setRadius(30);
        // With the first flag false, the top-left pixel stays red while (99,0) and (0,99) are
        // clipped; the centre pixel (50,50) lies inside every arc.
        layout.setCornerEnabled(false, true, true, true);
        Bitmap bitmap = draw(layout);

        // With radius 30, the corner pixel (0,0) lies about 42 px from the arc's centre at
        // (30,30), past the radius, so only a disabled corner leaves it red.
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(99, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 99));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
    }

    private AttributeSet attributes() {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "30px")
                .addAttribute(R.attr.bottomCornerEnabled, "false")
                .addAttribute(R.attr.bottomLeftCornerEnabled, "true")
                .build();
    }

    private void assertReadsAttributes(RoundCornerConstainLayout layout) {
        Bitmap bitmap = draw(layout);

        assertEquals(30f, layout.getRadius(), 0f);
        // The layout is expected to switch itself to a software layer.
        assertEquals(View.LAYER_TYPE_SOFTWARE, layout.getLayerType());
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.RED, bitmap.getPixel(0, 99));
        assertEquals(Color.RED, bitmap.getPixel(99, 99));
    }

    @Test
    public void readsRadiusAndCornersFromAttributes() {
        assertReadsAttributes(new RoundCornerConstainLayout(context, attributes(), 0));
        // LayoutInflater builds a view from XML through the two-argument constructor.
        assertReadsAttributes(new RoundCornerConstainLayout(context, attributes()));
    }
}
