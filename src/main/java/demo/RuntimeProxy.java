/*
 * Keeps the activity passed to its constructor in a final field and declares nothing else;
 * MainActivityTest expects the engine's init log to name this class as its proxy.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The shell's side of the engine: the engine keeps it, with the activity that hosts the game.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
