// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

import android.view.View;

public class NativeAd {
    private View mAdView;

    public void load(String positionId, NativeAdLoadListener listener) {
        if (MimoSdk.sLoadFails) {
            listener.onAdLoadFailed(MimoSdk.ERROR_NO_AD, "no ad for " + positionId);
            return;
        }
        listener.onAdLoadSuccess(new NativeAdData());
    }

    /** The app draws the ad in its own view; a tap on that view is the ad's click. */
    public void registerAdView(View adView, final NativeAdInteractionListener listener) {
        mAdView = adView;
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        listener.onAdShow();
    }

    public void destroy() {
        if (mAdView != null) {
            mAdView.setOnClickListener(null);
            mAdView = null;
        }
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
