/*
 * Builds its whole view in showSplash(): a centred white label on a solid background becomes the
 * dialog's content, the dialog is made non-cancelable and then shown. dismissSplash() only closes
 * it.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Full-screen splash shown while the engine loads the game; JSBridge.hideSplash() ends it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        // The full-screen no-title theme lets the splash cover the status bar as well as the game
        // view.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void showSplash() {
        TextView loading = new TextView(getContext());
        loading.setText("加载中...");
        loading.setTextColor(Color.WHITE);
        loading.setTextSize(24);
        loading.setGravity(Gravity.CENTER);
        loading.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        setContentView(loading);
        // Without this, the back key or a touch outside could close the splash before the game
        // asks for it.
        setCancelable(false);
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
