package xu.two.tv.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (MyApplication from the manifest, then the launcher activity),
 * waits for the remote list and the area answer, prints what the screen shows and writes it to
 * target/screen.png. start.sh runs it against the stand-in server of stubs/; plain mvn test
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The remote list and the area answer come on io threads and reach the screen through
        // the main looper.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        System.out.println("== Broadcasts: " + broadcasts.size() + ", last "
                + broadcasts.get(broadcasts.size() - 1).getAction());
        LinearLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("== App list shown: " + (tabs.getVisibility() == View.VISIBLE));
        for (int i = 0; i + 1 < tabs.getChildCount(); i += 2) {
            StringBuilder line = new StringBuilder("== " + ((TextView) tabs.getChildAt(i)).getText() + ":");
            ViewGroup apps = (ViewGroup) tabs.getChildAt(i + 1);
            for (int j = 0; j < apps.getChildCount(); j++) {
                TextView label = apps.getChildAt(j).findViewById(R.id.app_label);
                line.append(" [").append(label.getText()).append("]");
            }
            System.out.println(line);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen written to target/screen.png");
    }
}
