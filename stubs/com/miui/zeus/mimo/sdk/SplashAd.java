// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private View mAd;

    public void loadAndShow(ViewGroup container, String positionId, final SplashAdListener listener) {
        if (MimoSdk.sLoadFails) {
            listener.onAdLoadFailed(MimoSdk.ERROR_NO_AD, "no ad for " + positionId);
            return;
        }
        listener.onAdLoaded();
        mAd = MimoSdk.showIn(container, mAd, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        listener.onAdShow();
    }

    public void destroy() {
        MimoSdk.remove(mAd);
        mAd = null;
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdLoaded();

        void onAdRenderFailed();
    }
}
