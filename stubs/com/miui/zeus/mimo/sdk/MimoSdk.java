// Stand-in for the ad SDK: no ad service here. Loads succeed at once on the calling thread (or
// all fail while MimoSdk.sLoadFails is set); the ad is a plain placeholder view.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MimoSdk {
    static final int ERROR_NO_AD = -1;
    private static boolean sDebugOn;
    private static boolean sStagingOn;
    /** Off by default; only tests set it, to make every load fail. */
    public static boolean sLoadFails;

    public static void setDebugOn(boolean on) {
        sDebugOn = on;
    }

    public static void setStagingOn(boolean on) {
        sStagingOn = on;
    }

    /** The placeholder ad: one solid colour and the word 广告; a tap runs onClick. */
    static View placeholder(Context context, final Runnable onClick) {
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return ad;
    }

    /** Puts a new placeholder into the container in place of the previous one. */
    static View showIn(ViewGroup container, View previous, Runnable onClick) {
        remove(previous);
        View ad = placeholder(container.getContext(), onClick);
        container.addView(ad);
        return ad;
    }

    /** Takes a placeholder away from its container and drops its listener. */
    static void remove(View ad) {
        if (ad == null) {
            return;
        }
        ad.setOnClickListener(null);
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
