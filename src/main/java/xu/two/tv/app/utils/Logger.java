package xu.two.tv.app.utils;

import android.util.Log;

import xu.two.tv.app.BuildConfig;

/**
 * Debug log that only writes when BuildConfig.isPringLog is set.
 */
public class Logger {
    public static void d(String tag, String msg) {
        if (BuildConfig.isPringLog) {
            Log.d(tag, msg);
        }
    }
}
