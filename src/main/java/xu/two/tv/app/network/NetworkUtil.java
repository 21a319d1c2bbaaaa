package xu.two.tv.app.network;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * One Retrofit client for the whole app; every request names its full address.
 */
public class NetworkUtil {
    public interface INetworkRx2 {
        @GET
        Observable<ResponseBody> get(@Url String url);
    }

    private static NetworkUtil sInstance;
    private final INetworkRx2 mINetworkRx2;

    private NetworkUtil() {
        // Retrofit needs a base address; the full addresses given to get() replace it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mINetworkRx2 = retrofit.create(INetworkRx2.class);
    }

    public static synchronized NetworkUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtil();
        }
        return sInstance;
    }

    public INetworkRx2 getINetworkRx2() {
        return mINetworkRx2;
    }
}
