/*
 * Builds the launcher screen from a map of tab name to JSON app-list text. The bundled list is
 * drawn at once in onCreate, then AllTagInfo's remote load redraws the screen from its io thread
 * through runOnUiThread. AreaRestrict's answer hides or shows the whole tab column. showTabs
 * rebuilds tabsLayout from scratch on each call, as pairs of a name TextView followed by a row of
 * app items, and a click on an item opens an AlertDialog for that app.
 */
package xu.two.tv.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xu.two.tv.app.business.restrictfunction.AreaRestrict;
import xu.two.tv.app.business.restrictfunction.interfaces.RestrictInterface;
import xu.two.tv.app.business.restrictfunction.interfaces.RestrictMessageCallBack;

/**
 * The launcher: shows the market's tabs with their apps, first from the bundled list, then from
 * the remote one; hides them when the area is restricted. A click on an app opens its dialog.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private LinearLayout tabsLayout;
    private AllTagInfo mAllTagInfo;
    private RestrictInterface mRestrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabsLayout = findViewById(R.id.tabs);

        // The callbacks come on an io thread.
        mAllTagInfo = new AllTagInfo(this, new AllTagInfo.CallBack() {
            @Override
            public void OnSuccess() {
                // The map is copied on the io thread before posting, so the UI pass draws a
                // snapshot that a later change to mAllItemsData does not reach.
                final HashMap<String, String> data = new HashMap<>(mAllTagInfo.mAllItemsData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTabs(data);
                    }
                });
            }

            @Override
            public void OnFail() {
                Log.i(TAG, "OnFail: the bundled list stays");
            }
        });
        // The bundled list is drawn before the remote load starts, so the screen has content even
        // when every remote address fails and OnFail only logs.
        showTabs(mAllTagInfo.loadLocalData());
        mAllTagInfo.loadRemoteData();

        mRestrict = new AreaRestrict();
        mRestrict.setRestrictMessageCallBack(new RestrictMessageCallBack() {
            @Override
            public void OnMessage(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact message "AreaIsRestrict" hides the tabs; any other
                        // message, "AreaIsNotRestrict" included, makes them visible again.
                        tabsLayout.setVisibility("AreaIsRestrict".equals(message) ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
        mRestrict.getData();
    }

    /**
     * Shows each tab's name and, under it, one item per app of its "apps" JSON text.
     */
    private void showTabs(Map<String, String> tabs) {
        // Clearing first makes each call a full redraw, so the remote list replaces the bundled
        // one instead of adding to it; a null map leaves the column empty.
        tabsLayout.removeAllViews();
        if (tabs == null) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        // A TreeMap orders tabs by name, so the tabs Video, Games and Tools are shown as Games,
        // Tools, Video, whatever order the HashMap iterates in.
        for (Map.Entry<String, String> tab : new TreeMap<>(tabs).entrySet()) {
            TextView tabName = new TextView(this);
            tabName.setText(tab.getKey());
            tabsLayout.addView(tabName);
            LinearLayout appsRow = new LinearLayout(this);
            tabsLayout.addView(appsRow);
            // A tab whose text is not a JSON array, or that holds an entry that is not an object,
            // is only logged; its name and any items added before the bad entry stay on screen.
            try {
                JSONArray apps = new JSONArray(tab.getValue());
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject obj = apps.getJSONObject(i);
                    final AllItemData app = new AllItemData();
                    // optString with a null fallback leaves the field null when the key is
                    // missing, rather than setting empty text.
                    app.label = obj.optString("label", null);
                    app.packageName = obj.optString("packageName", null);
                    // Inflating with attachToRoot false gives the item appsRow's layout params but
                    // leaves the adding to addView below.
                    View item = inflater.inflate(R.layout.item_app, appsRow, false);
                    ((TextView) item.findViewById(R.id.app_label)).setText(app.getlabel());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click builds a new dialog for the app captured in this loop
                            // pass.
                            AlertDialog dialog = new AlertDialog(MainActivity.this);
                            dialog.setTitle(app.getlabel());
                            dialog.setPackageName(app.getpackageName());
                        }
                    });
                    appsRow.addView(item);
                }
            } catch (JSONException e) {
                Log.i(TAG, "showTabs: " + tab.getKey() + " " + e.getLocalizedMessage());
            }
        }
    }
}
