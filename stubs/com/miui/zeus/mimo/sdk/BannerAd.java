// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    private View mAd;

    public void loadAd(String positionId, BannerLoadListener listener) {
        if (MimoSdk.sLoadFails) {
            listener.onAdLoadFailed(MimoSdk.ERROR_NO_AD, "no ad for " + positionId);
            return;
        }
        listener.onBannerAdLoadSuccess();
    }

    public void showAd(Activity activity, ViewGroup container, final BannerInteractionListener listener) {
        mAd = MimoSdk.showIn(container, mAd, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        listener.onAdShow();
        listener.onRenderSuccess();
    }

    public void destroy() {
        MimoSdk.remove(mAd);
        mAd = null;
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMessage);
    }
}
