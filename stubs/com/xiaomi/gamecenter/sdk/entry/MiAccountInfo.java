// Stand-in for the game-center SDK: no sign-in service here. One local account signs in once the
// user has agreed; results come at once on the calling thread.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String mUid;
    private final String mSessionId;
    private final String mNikename;

    public MiAccountInfo(String uid, String sessionId, String nikename) {
        mUid = uid;
        mSessionId = sessionId;
        mNikename = nikename;
    }

    public String getUid() {
        return mUid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getNikename() {
        return mNikename;
    }
}
