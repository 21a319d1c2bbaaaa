package xu.two.tv.app;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for classes that have none of their own.
 */
public class MyApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
