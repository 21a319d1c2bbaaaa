/*
 * Checks AlertDialog's buttons against a Robolectric activity. Opening an app starts its launcher
 * activity only when the package manager resolves one, and both uninstall and reinstall start the
 * system delete prompt. Each action that succeeds sends its own broadcast and closes the dialog.
 */
package xu.two.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the action of the most recent broadcast the application sent, or null when none was
     * sent, so a test can tell that a failed action broadcast nothing.
     */
    private String lastBroadcast() {
        List<Intent> intents = shadowOf(activity.getApplication()).getBroadcastIntents();
        return intents.isEmpty() ? null : intents.get(intents.size() - 1).getAction();
    }

    @Test
    public void openLaunchesTheAppOnlyWhenItCanBeLaunched() {
        AlertDialog dialog = new AlertDialog(activity);
        // No launcher entry is registered for this package yet, so the click is expected to start
        // nothing, send nothing and leave the dialog open.
        dialog.setPackageName("com.example.absent");
        dialog.bopenapp.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(lastBroadcast());
        assertTrue(dialog.ad.isShowing());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.app";
        launcher.activityInfo.name = "com.example.app.Main";
        // Registering a launcher ResolveInfo for ACTION_MAIN plus CATEGORY_LAUNCHER, limited to
        // com.example.app, makes that package launchable; the started activity's class is expected
        // to be the registered name, com.example.app.Main.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.app"),
                launcher);
        dialog.setPackageName("com.example.app");
        dialog.bopenapp.performClick();

        assertEquals("com.example.app.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.ubmarket.android.install", lastBroadcast());
        assertFalse(dialog.ad.isShowing());
    }

    @Test
    public void uninstallAndReinstallOpenTheUninstallPrompt() {
        AlertDialog uninstall = new AlertDialog(activity);
        uninstall.setPackageName("com.example.app");
        uninstall.buninstall.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Uninstall is expected to start ACTION_DELETE with a "package:" URI naming the app.
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.app", started.getDataString());
        assertEquals("com.ubmarket.android.uninstall", lastBroadcast());
        assertFalse(uninstall.ad.isShowing());

        // A fresh dialog is built, since the uninstall click left the first one closed.
        AlertDialog reinstall = new AlertDialog(activity);
        reinstall.setPackageName("com.example.app");
        reinstall.breinstall.performClick();
        // Reinstall starts the same package URI as uninstall; the two are told apart only by their
        // broadcast action.
        assertEquals("package:com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("com.ubmarket.android.reinstall", lastBroadcast());
        assertFalse(reinstall.ad.isShowing());
    }
}
