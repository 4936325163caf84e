package app.weather.network;

import i.a0;
import i.g0;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.b0.q;
import l.u;

/**
 * Define HTTP requests as Retrofit annotations.
 */
public interface WeatherService {
    @l.b0.d_2("api.php")
    l.d_2<g0>
    getWeather(@q(encoded = true) Map<String, String> options);

    class ServiceFactory {

        public static u create() {
            i.k0.a loggingInterceptor = new i.k0.a();
            loggingInterceptor.a(i.k0.a.a_2.BODY);

            a0.a builder = new a0.a();
            builder.a(loggingInterceptor);
            builder.b(10, TimeUnit.SECONDS);
            builder.c(10, TimeUnit.SECONDS);

            a0 client = builder.a();

            e.c.d.g_2 gsonBuilder = new e.c.d.g_2();
            gsonBuilder.a("yyyy-MM-dd'T'HH:mm:SSS'Z'");
            e.c.d.f_2 gson = gsonBuilder.a();

            u.b retrofitBuilder = new u.b();
            retrofitBuilder.a("http://api.example/");
            retrofitBuilder.a(l.a0.a.a.a(gson));
            retrofitBuilder.a(l.z.a.h_2.a());
            retrofitBuilder.a(client);

            return retrofitBuilder.a();
        }
    }
}
