/*
 * Posts the splash dismissal to mMainActivity's UI thread, so both mMainActivity and
 * MainActivity.mSplashDialog must be set before hideSplash() runs.
 */
package demo;

import android.app.Activity;

/**
 * Calls from the game to the shell. The game calls hideSplash() once its first scene is up.
 */
public class JSBridge {
    public static Activity mMainActivity;

    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
}
