// Stand-in for the game-center SDK: no sign-in service here. One local account signs in once the
// user has agreed; results come at once on the calling thread.
package com.xiaomi.gamecenter.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_NOT_AGREED = -1;
    private static final int LOGIN_ALREADY = -18006;
    private static final int EXIT_CONFIRMED = 10001;
    private static final int EXIT_CANCELLED = 10002;
    private static MiCommplatform sInstance;
    private boolean mUserAgreed;
    private MiAccountInfo mAccount;

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void requestPermission(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    public void onUserAgreed(Activity activity) {
        mUserAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!mUserAgreed) {
            listener.finishLoginProcess(LOGIN_NOT_AGREED, null);
        } else if (mAccount != null) {
            listener.finishLoginProcess(LOGIN_ALREADY, mAccount);
        } else {
            String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
            mAccount = new MiAccountInfo(uid, UUID.randomUUID().toString(), "玩家" + uid);
            listener.finishLoginProcess(LOGIN_SUCCESS, mAccount);
        }
    }

    /** The exit prompt: confirming reports EXIT_CONFIRMED, cancelling EXIT_CANCELLED. */
    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRMED);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCELLED);
                    }
                })
                .show();
    }
}
