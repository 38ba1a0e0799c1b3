// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class InterstitialAd {
    private Dialog mDialog;

    public void loadAd(String positionId, InterstitialAdLoadListener listener) {
        if (MimoSdk.sLoadFails) {
            listener.onAdLoadFailed(MimoSdk.ERROR_NO_AD, "no ad for " + positionId);
            return;
        }
        listener.onAdLoadSuccess();
    }

    /** Shows the placeholder in a dialog; closing the dialog closes the ad. */
    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        mDialog = new Dialog(activity);
        mDialog.setContentView(MimoSdk.placeholder(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }));
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed();
            }
        });
        mDialog.show();
        listener.onAdShow();
    }

    public void destroy() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
