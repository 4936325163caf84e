// Stand-in for play-services-ads' AdRequest (the SDK is not served): an empty request, as the app builds it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
