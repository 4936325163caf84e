/*
 * Declares the single proxy endpoint that every wrapped request goes through, with a factory for
 * its Retrofit client. WeatherRequests puts one "param" value into the options map, and
 * ApiCallback unwraps the reply text. The client logs full bodies and times out after 10 seconds
 * for both connect and read.
 */
package app.weather.network;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.http.QueryMap;
import retrofit2.Retrofit;

/**
 * Define HTTP requests as Retrofit annotations.
 */
public interface WeatherService {
    @retrofit2.http.GET("api.php")
    retrofit2.Call<ResponseBody>
    getWeather(@QueryMap(encoded = true) Map<String, String> options);

    class ServiceFactory {

        public static Retrofit create() {
            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(loggingInterceptor);
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);

            OkHttpClient client = builder.build();

            com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'");
            com.google.gson.Gson gson = gsonBuilder.create();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // The weather.api.url system property selects the proxy host; the literal default
            // applies when it is absent.
            retrofitBuilder.baseUrl(System.getProperty("weather.api.url", "http://api.example/"));
            retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
            retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(client);

            return retrofitBuilder.build();
        }
    }
}
