/*
 * Makes the backend's Retrofit services. The base URL is the string resource api_base_url, or,
 * when set, the system property mygold.baseUrl, which points it at a backend on this machine.
 * Requests carry the stored login token in the "token" header, and callbacks run on the main thread.
 */
package common.app.core.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.xiaoxiao.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private Retrofit retrofit;
    private String baseUrl;

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * One Retrofit per base URL; it is made again only when the setting changes.
     */
    private synchronized Retrofit retrofit() {
        String url = System.getProperty("mygold.baseUrl");
        if (TextUtils.isEmpty(url)) {
            url = Application.get().getString(R.string.api_base_url);
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = AppServer.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
