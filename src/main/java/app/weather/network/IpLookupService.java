package app.weather.network;

import i.a0;
import i.g0;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.b0.q;
import l.u;

public interface IpLookupService {
    @l.b0.d_2("me")
    l.d_2<g0> fetchMe(@q Map<String, String> map);

    class ServiceFactory {
        public static u create() {
            a0.a builder = new a0.a();
            builder.b(10, TimeUnit.SECONDS);
            builder.c(10, TimeUnit.SECONDS);

            a0 client = builder.a();

            e.c.d.g_2 gsonBuilder = new e.c.d.g_2();
            gsonBuilder.a("yyyy-MM-dd'T'HH:mm:SSS'Z'");
            e.c.d.f_2 gson = gsonBuilder.a();

            u.b retrofitBuilder = new u.b();
            retrofitBuilder.a("https://ipfind.co/");
            retrofitBuilder.a(l.a0.a.a.a(gson));
            retrofitBuilder.a(l.z.a.h_2.a());
            retrofitBuilder.a(client);

            return retrofitBuilder.a();
        }
    }
}
