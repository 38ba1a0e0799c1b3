// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

public class TemplateAd {
    private View mAd;

    public void load(String positionId, TemplateAdLoadListener listener) {
        if (MimoSdk.sLoadFails) {
            listener.onAdLoadFailed(MimoSdk.ERROR_NO_AD, "no ad for " + positionId);
            return;
        }
        listener.onAdLoaded();
    }

    public void show(ViewGroup container, final TemplateAdInteractionListener listener) {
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

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMessage);
    }
}
