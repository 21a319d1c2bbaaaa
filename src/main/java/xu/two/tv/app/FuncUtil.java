package xu.two.tv.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import xu.two.tv.app.network.NetworkUtil;

/**
 * Helpers for the market's tab list: which tabs are shown, the list's shape, and its files.
 */
public class FuncUtil {
    private static final String TAG = "FuncUtil";

    /**
     * True when the tab is one of those this market shows (R.array.market_tabs).
     */
    public static boolean checkTabTag(Context context, String tabName) {
        return Arrays.asList(context.getResources().getStringArray(R.array.market_tabs)).contains(tabName);
    }

    /**
     * True when the text is a non-empty JSON array, the shape of the market's list.
     */
    public static boolean checkContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            return new JSONArray(content).length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Fetches the address and writes the body over the file at path. It blocks, so it is called
     * from an io thread. False on any failure.
     */
    public static boolean downLoadJsonFileToPath(Context context, String url, String path) {
        try {
            ResponseBody body = NetworkUtil.getInstance().getINetworkRx2().get(url).blockingFirst();
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(body.bytes());
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, "downLoadJsonFileToPath: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Copies the asset to dirPath/assetName. False when it can't.
     */
    public static boolean CopyAssetsFile(Context context, String assetName, String dirPath) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dirPath, assetName))) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.i(TAG, "CopyAssetsFile: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Makes the folder when it is missing.
     */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
