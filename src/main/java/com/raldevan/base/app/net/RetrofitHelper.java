/*
 * Lazily builds one OkHttpClient and one Retrofit under the class lock, and caches one proxy per
 * API interface so that repeated getApi calls return the same object. Retrofit posts callbacks to
 * the main thread, and an interceptor on the shared client rewrites each request's URL whenever
 * the mz.api system property is set.
 */
package com.raldevan.base.app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：统一的 OkHttpClient 与各接口实例。
 * 系统属性 mz.api（如 http://127.0.0.1:8089/）设置后，这个 client 的每个请求都改发到该地址，
 * 以 BASE_URL 开头的请求保留其后的路径。
 */
public class RetrofitHelper {
    public static final String BASE_URL = "https://api.example/mz/";
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static final Map<Class<?>, Object> apis = new HashMap<>();

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build();
        }
        return okHttpClient;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getApi(Class<T> service) {
        if (retrofit == null) {
            // Callbacks of enqueued calls are posted through this main-looper handler, so they may
            // touch views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(BASE_URL)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // One proxy per interface class; the HashMap is touched only inside this synchronized
        // method.
        Object api = apis.get(service);
        if (api == null) {
            api = retrofit.create(service);
            apis.put(service, api);
        }
        return (T) api;
    }

    private static Request redirect(Request request) {
        // Read on every request, so setting or clearing the property affects the next call without
        // rebuilding the client.
        String target = System.getProperty("mz.api");
        if (TextUtils.isEmpty(target)) {
            return request;
        }
        String url = request.url().toString();
        String rest = url.startsWith(BASE_URL) ? url.substring(BASE_URL.length())
                : url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        // A trailing slash is added so that resolve appends rest under the target path; for a
        // target ending in /api, rest x becomes /api/x, whereas without the slash it would become
        // /x.
        HttpUrl to = HttpUrl.get(target.endsWith("/") ? target : target + "/").resolve(rest);
        return request.newBuilder().url(to).build();
    }
}
