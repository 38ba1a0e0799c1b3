// Stand-in for the game-center SDK: no sign-in service here. One local account signs in once the
// user has agreed; results come at once on the calling thread.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
