// Stand-in for rxlocation's RxLocation (com.patloew.rxlocation: its fused provider needs Google Play
// services, which no host here has): location() hands on to the platform's LocationManager.
package com.patloew.rxlocation;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class RxLocation {
    private final Context ctx;
    private final FusedLocation fusedLocation;
    private Long timeoutTime = null;
    private TimeUnit timeoutUnit = null;

    public RxLocation(Context ctx) {
        this.ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        this.fusedLocation = new FusedLocation(this);
    }

    /**
     * In the library this bounds the wait for Play services to connect; LocationManager needs no
     * connection, so it is only kept.
     */
    public void setDefaultTimeout(long time, TimeUnit timeUnit) {
        this.timeoutTime = time;
        this.timeoutUnit = timeUnit;
    }

    public FusedLocation location() {
        return fusedLocation;
    }

    Context getContext() {
        return ctx;
    }
}
