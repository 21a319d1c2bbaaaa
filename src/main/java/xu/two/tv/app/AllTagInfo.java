/*
 * Loads the market's app list, a JSON array of tab objects, and turns it into a map from tab name
 * to that tab's raw apps JSON. A bundled asset copy of the list is written into the app's files
 * directory on construction and again on each local load, and loadLocalData parses that file.
 * loadRemoteData fetches the list from a series of configured URLs on a background thread, moving
 * to the next URL on error and storing the result in mAllItemsData. Both paths announce the
 * outcome with getdata or nodata broadcasts and keep isHasGetData in step.
 */
package xu.two.tv.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import xu.two.tv.app.network.NetworkUtil;

public class AllTagInfo {
    public static final String JsonFileName = "marketapp_list.json";
    /**
     * OnSuccess follows a remote load that produced at least one tab, and OnFail follows a full
     * pass over all URLs without success. Both run on an io scheduler thread.
     */
    interface CallBack {
        void OnSuccess();
        void OnFail();
    }
    private Context mContext;
    private CallBack mCallBack;
    private String localFileDirPath;
    private static final String TAG = "AllTagInfo";
    /**
     * Position in onlineUrl of the next remote attempt. It advances on each failure, is reset to 0
     * after a full failed round, and is kept after a success, so a later call starts from the URL
     * that last worked.
     */
    private int urlIndex;
    /**
     * Filled only by loadRemoteData, and only when the download yields a non-empty map;
     * loadLocalData returns its map without storing it here.
     */
    HashMap<String, String> mAllItemsData;
    public AllTagInfo(Context context,CallBack callback){
        this.mContext = context;
        localFileDirPath =  context.getFilesDir().getPath();
        this.mCallBack = callback;
        mAllItemsData =  new HashMap<>();
        this.onlineUrl =  MyApplication.getContext().getResources().getStringArray(R.array.market_list);
        overrideJsonFileWithAssetJsonFile();
    }

    private boolean isEn() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("en");
    }

    boolean isHasGetData =  false;
    String[] onlineUrl;

    /**
     * Each call first overwrites the local file with the bundled asset, so when that copy succeeds
     * the data parsed is the asset's content. Lines are joined with no separator, which is
     * harmless for JSON. A missing file, a read error, empty text, a parse error or no accepted
     * tab all give null plus a nodata broadcast.
     */
    HashMap<String, String> loadLocalData(){

            Log.d(TAG, "loadLocalData: ");
            overrideJsonFileWithAssetJsonFile();
            String localJsonFilePath = localFileDirPath+"/"+JsonFileName;
        InputStream inStream = null;
        StringBuilder builder = new StringBuilder();
        String result = null ;
        try {
            inStream = new FileInputStream(localJsonFilePath);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inStream))) {
                for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                    builder.append(s);
                }
                result = builder.toString();
                Log.i(TAG, "loadLocalData: " + result);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            isHasGetData =  false;
            mContext.sendBroadcast(new Intent("com.ubmarket.android.nodata"));
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            isHasGetData =  false;
            mContext.sendBroadcast(new Intent("com.ubmarket.android.nodata"));
            return null;
        }

        try{
            if (TextUtils.isEmpty(result)){
                isHasGetData =  false;
                mContext.sendBroadcast(new Intent("com.ubmarket.android.nodata"));
                return null;
            }
            // Expects objects with string fields tabName and apps, and apps stays as raw text.
            // Only tabs accepted by FuncUtil.checkTabTag are kept, and a repeated tabName keeps
            // the later entry's apps.
            JSONArray array = new JSONArray(result);
            Log.d(TAG, "loadLocalData: " + array.length());
            HashMap<String, String> resultMap = new HashMap<>();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Log.d(TAG, "loadLocalData: tabName= "+ obj.getString("tabName"));
                    if (FuncUtil.checkTabTag(mContext,obj.getString("tabName"))){
                        resultMap.put(obj.getString("tabName"), obj.getString("apps"));
                    }
                }
            }
            if (!resultMap.isEmpty()) {
                isHasGetData =  true;
                mContext.sendBroadcast(new Intent("com.ubmarket.android.getdata"));
                return resultMap;
            } else {
                isHasGetData =  false;
                mContext.sendBroadcast(new Intent("com.ubmarket.android.nodata"));
                return null;
            }
        }catch (Exception e){
            isHasGetData =  false;
            mContext.sendBroadcast(new Intent("com.ubmarket.android.nodata"));
            return null;
        }
    }

    /**
     * With an empty URL array nothing is requested and no callback fires. Example with two URLs:
     * index 0 fails, the error handler moves to 1 and recurses; if 1 also fails, the index reaches
     * 2, is reset to 0, and OnFail is called.
     */
    public void loadRemoteData() {
        Log.d(TAG, "=== AllTagInfo  loadRemoteDada() ===");

        final String filepath = localFileDirPath + "/" + JsonFileName;
                if (onlineUrl.length > 0) {
                    if (urlIndex >= onlineUrl.length ){
                        urlIndex = 0;
                        Log.i(TAG, "loadRemoteData: already try one round return");
                        if (mCallBack != null){
                            mCallBack.OnFail();
                        }
                        return;
                    }
                    Log.d(TAG, "loadRemoteData: "+onlineUrl[urlIndex] );
                    NetworkUtil.getInstance().getINetworkRx2().get(onlineUrl[urlIndex])
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<ResponseBody>() {
                                @Override
                                public void accept(ResponseBody responseBody) throws Exception {
                                    String result = responseBody.string();
                                        // When FuncUtil.checkContent accepts the text, the list is
                                        // fetched a second time from the same URL to save it to
                                        // disk. The parse below runs on the body already read
                                        // either way.
                                        if (FuncUtil.checkContent(result)){
                                            if (FuncUtil.downLoadJsonFileToPath(mContext,onlineUrl[urlIndex],filepath)){
                                                Log.w(TAG, "===download success , url==="+onlineUrl[urlIndex]);
                                                Log.i(TAG, "loadRemoteData: online content="+result);
                                            }
                                        }

                                    // In RxJava 2 an exception thrown from this consumer, such as
                                    // malformed JSON, is passed to the error consumer, so a bad
                                    // body also moves on to the next URL.
                                    JSONArray array = new JSONArray(result);
                                    HashMap<String, String> resultMap = new HashMap<>();
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);
                                            if (FuncUtil.checkTabTag(mContext,obj.getString("tabName"))){
                                                resultMap.put(obj.getString("tabName"), obj.getString("apps"));
                                            }
                                        }
                                    }
                                    // A well-formed list with no accepted tab is dropped silently:
                                    // no callback, no broadcast, and the index stays put.
                                    if (!resultMap.isEmpty()) {
                                        // Cleared before filling so that tabs missing from the new
                                        // list do not linger.
                                        mAllItemsData.clear();
                                        mAllItemsData.putAll(resultMap);
                                        if (mCallBack != null) mCallBack.OnSuccess();
                                        isHasGetData =  true;
                                        mContext.sendBroadcast(new Intent("com.ubmarket.android.getdata"));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.i(TAG, "accept: " + throwable.getLocalizedMessage());
                                    urlIndex++;
                                    loadRemoteData();
                                }
                            });
                }
    }
    /**
     * Removes any existing list file, or makes sure the directory exists when there is none, then
     * copies the bundled asset into the files directory. A failed delete or copy is only logged,
     * and the copy is tried regardless.
     */
    private  void overrideJsonFileWithAssetJsonFile(){
        boolean isCopySuccess;
        File localfile = new File(localFileDirPath + "/"+ JsonFileName);
        if (!localfile.exists()){
            Log.i(TAG, "loadRemoteData: "+ localFileDirPath + "/"+ JsonFileName+"  file no exist !!!!");
            FuncUtil.ensureDir(localFileDirPath);
        } else {
            Log.i(TAG, "loadRemoteData: localfile exist , going to delete");
            if (localfile.delete()){
                Log.i(TAG, "loadRemoteData: delete success");
            } else{
                Log.i(TAG, "loadRemoteData: delete fail");
            }
        }
        isCopySuccess = FuncUtil.CopyAssetsFile(mContext,JsonFileName,localFileDirPath);
        if (isCopySuccess){
            Log.i(TAG, "loadRemoteData: copy success");
        } else {
            Log.i(TAG, "loadRemoteData: copy fail");
        }
    }
}
