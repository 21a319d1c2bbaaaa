/*
 * Decides whether the device's region is on a blocked list and reports the result through a
 * message callback. getData loads the candidate list URLs once from an app string array, then
 * starts loadForbiddenArea. loadForbiddenArea requests one list URL and a fixed IP-location URL in
 * parallel, zips both bodies into a yes/no answer on an IO thread, stores it in isRestricted and
 * sends "AreaIsRestrict" or "AreaIsNotRestrict". Any failure moves urlIndex to the next list URL
 * and retries. Once every URL has failed, the index resets and the area is reported as not
 * restricted.
 */
package xu.two.tv.app.business.restrictfunction;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import xu.two.tv.app.MyApplication;
import xu.two.tv.app.R;
import xu.two.tv.app.business.restrictfunction.interfaces.RestrictInterface;
import xu.two.tv.app.business.restrictfunction.interfaces.RestrictMessageCallBack;
import xu.two.tv.app.network.NetworkUtil;
import xu.two.tv.app.utils.Logger;

/**
 * 根据所在区域进行限制
 */
public class AreaRestrict implements RestrictInterface {

    private static final String TAG = "AreaRestrict";

    @Override
    public void showDialog() {
    }

    @Override
    public void dismissDialog() {
    }

    /**
     * Candidate URLs for the blocked-area list, filled once by getData from R.array.forbiddenArea.
     */
    private String[] forbiddenAreaUrls;

    /**
     * Starts false and changes only when a check completes; it is written from an IO scheduler
     * thread.
     */
    private boolean isRestricted = false;
    /**
     * Position of the list URL to try next; the error path advances it and the exhausted branch
     * resets it to 0. A success leaves it at the URL that worked, so the next check starts there.
     */
    private int urlIndex = 0;

    @Override
    public boolean isRestricted() {
        return isRestricted;
    }

    private RestrictMessageCallBack mRestrictMessageCallBack;

    @Override
    public void setRestrictMessageCallBack(RestrictMessageCallBack restrictMessageCallBack) {
        mRestrictMessageCallBack = restrictMessageCallBack;
    }

    /**
     * 依次请求受限区域列表的网址,请求失败时换下一个网址重试
     */
    public void loadForbiddenArea() {
        // With an empty URL array nothing is requested and the callback is never called.
        if (forbiddenAreaUrls.length > 0) {
            //区域正常访问的网址都失败了,直接返回
            if (urlIndex >= forbiddenAreaUrls.length) {
                //已经轮询一轮,退出的时候urlIndex归零
                urlIndex = 0;
                Log.i(TAG, "loadForbiddenArea: already try one round return");
                // When every URL has failed, the callback gets the not-restricted message rather
                // than any error.
                if (mRestrictMessageCallBack != null)
                    mRestrictMessageCallBack.OnMessage("AreaIsNotRestrict");
            } else {
                Log.d(TAG, "loadForbiddenArea: " + forbiddenAreaUrls[urlIndex]);
                Observable<ResponseBody> forbiddenOb = NetworkUtil.getInstance().getINetworkRx2().get(forbiddenAreaUrls[urlIndex]);
                String urlGetMyIp = "http://pv.sohu.com/cityjson";
                Observable<ResponseBody> myAreaOb = NetworkUtil.getInstance().getINetworkRx2().get(urlGetMyIp);
                // zip waits for both responses; if either request fails or apply throws, the error
                // consumer runs instead.
                Observable.zip(forbiddenOb, myAreaOb, new BiFunction<ResponseBody, ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody, ResponseBody responseBody2) throws Exception {
                        String forbiddenArea = responseBody.string();
                        String myArea = responseBody2.string();
                        Logger.d(TAG, "apply: " +forbiddenArea);
                        Logger.d(TAG, "apply: myArea");
                        String forbiddenAreas = "";
                        String area = "";
                        // The list body must be a JSON object with a string "ubmarket"; otherwise
                        // JSONObject throws, which counts as a failure of this URL.
                        JSONObject object = new JSONObject(forbiddenArea);
                        forbiddenAreas = object.getString("ubmarket");
                        // The location body wraps a JSON object in extra text, so cutting from the
                        // first "{" to the last "}" keeps only the object, e.g. x = {"cname":"C"};
                        // becomes {"cname":"C"}. Without "cname" the area stays empty.
                        if (myArea.contains("{") && myArea.contains("}") && myArea.contains("cname")) {
                            myArea = myArea.substring(myArea.indexOf("{"),
                                    myArea.lastIndexOf("}") + 1);
                            object = new JSONObject(myArea);
                            area = object.getString("cname");
                        }
                        Logger.d(TAG, "ForbiddenAreas: " + forbiddenAreas);
                        Logger.d(TAG, "MyArea: " + area);
                        // An unknown area or an empty list is treated as not restricted.
                        if (TextUtils.isEmpty(area) || TextUtils.isEmpty(forbiddenAreas)) {
                            return false;
                        } else {
                            // Plain substring test: a list "A,B" with area "B" gives true.
                            return forbiddenAreas.contains(area);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())

                        .subscribe(new Consumer<Boolean>() {
                            // Runs on an IO scheduler thread, so the callback is invoked off the
                            // main thread.
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                isRestricted = aBoolean;
                                Logger.d(TAG, "accept: isRestricted ? " + isRestricted);
                                if (mRestrictMessageCallBack != null) {
                                    if (isRestricted)
                                        mRestrictMessageCallBack.OnMessage("AreaIsRestrict");
                                    else
                                        mRestrictMessageCallBack.OnMessage("AreaIsNotRestrict");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Advancing before the recursive call makes each failure try the
                                // next URL; once urlIndex reaches the array length the exhausted
                                // branch ends the round.
                                urlIndex++;
                                loadForbiddenArea();
                            }
                        });
            }
        }
    }

    @Override
    public void getData() {
        // The URL array is read from resources only on the first call; later calls reuse it.
        if (forbiddenAreaUrls == null)
            forbiddenAreaUrls = MyApplication.getContext().getResources().getStringArray(R.array.forbiddenArea);
        loadForbiddenArea();
    }
}
