package app.api.user;

import api2.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Owns the Retrofit client of the /v2 API. It is built on first use against ApiConfig.baseUrl
 * and rebuilt by switchHost; every instance shares the one client.
 */
public class BaseApi {

    private static final long TIMEOUT_SECONDS = 15L;

    private static String host = ApiConfig.baseUrl;
    private static ApiService service;

    public ApiService getService() {
        synchronized (BaseApi.class) {
            if (service == null) {
                service = createService(host);
            }
            return service;
        }
    }

    /**
     * Points later requests at another server. A host without a scheme gets "http://".
     */
    public void switchHost(String newHost) {
        if (newHost == null || newHost.trim().isEmpty()) {
            return;
        }
        String url = newHost.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        synchronized (BaseApi.class) {
            host = url;
            service = createService(url);
        }
    }

    private static ApiService createService(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // Paths in ApiService are absolute, so only the host part of the base URL counts; Retrofit
        // still wants it to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
