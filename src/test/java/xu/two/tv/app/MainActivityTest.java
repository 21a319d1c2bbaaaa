/*
 * Starts MainActivity under Robolectric, checks that the bundled tabs appear in name order with
 * their apps, and that clicking an app opens its dialog. The JVM's http proxy is pointed at a
 * closed local port for the test, so the area look-up's fixed host fails on this machine instead
 * of being reached.
 */
package xu.two.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import xu.two.tv.app.views.RoundCornerConstainLayout;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // Keeps the area look-up's fixed host on this machine: a closed port, so it fails.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "1");
    }

    @After
    public void tearDown() {
        // Clearing the properties after each test keeps this proxy from reaching other test
        // classes run in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void showsTheBundledTabsAndOpensTheDialogOfAClickedApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.tabs);

        // Six children are three tabs, each a name TextView followed by its row of apps, in
        // TreeMap order Games, Tools, Video.
        assertEquals(6, tabs.getChildCount());
        assertEquals("Games", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Tools", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("Video", ((TextView) tabs.getChildAt(4)).getText().toString());
        ViewGroup videoApps = (ViewGroup) tabs.getChildAt(5);
        assertEquals(2, videoApps.getChildCount());
        // The root of each app item is expected to be a RoundCornerConstainLayout.
        assertTrue(videoApps.getChildAt(1) instanceof RoundCornerConstainLayout);
        TextView label = videoApps.getChildAt(1).findViewById(R.id.app_label);
        assertEquals("Live TV", label.getText().toString());

        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so this checks that
        // the click opened one titled with the app's label.
        videoApps.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Live TV", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
