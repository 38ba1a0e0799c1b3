// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
// It plays no video: showing reports the whole watch at once.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class RewardVideoAd {

    public void loadAd(String positionId, RewardVideoLoadListener listener) {
        if (MimoSdk.sLoadFails) {
            listener.onAdLoadFailed(MimoSdk.ERROR_NO_AD, "no ad for " + positionId);
            return;
        }
        listener.onAdRequestSuccess();
        listener.onAdLoadSuccess();
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        listener.onAdPresent();
        listener.onVideoStart();
        listener.onVideoComplete();
        listener.onReward();
        listener.onAdDismissed();
    }

    /** Holds no placeholder and keeps no listener, so there is nothing to release. */
    public void recycle() {
    }

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdRequestSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface RewardVideoInteractionListener {
        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String error);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();

        void onAdPresent();
    }
}
