/*
 * Checks MainActivity's start-up, its echo of a game message, its handling of the update-check
 * result and its lifecycle forwarding. Engine calls are seen as messages logged under the
 * GameEngine tag, and game calls as scripts. Window and dialog state is read through Robolectric
 * shadows.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import layaair.game.IMarket.IPlugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MainActivityTest extends ShellTestSupport {

    private View contentView(Activity activity) {
        // The first child of the android.R.id.content frame is the view that the activity passed
        // to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsEngineSplashAndHiddenAdWindows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        MainActivity activity = launch();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        IPlugin engine = field(activity, "mPlugin");
        assertSame(engine.game_plugin_get_view(), contentView(activity));
        // Only the first engine log line is compared: a single init call with 3, the options map
        // and the RuntimeProxy class name.
        assertEquals(Arrays.asList("init 3 {localize=true, gameUrl=http://stand.alone.version/index.js} proxy demo.RuntimeProxy"),
                logs("GameEngine").subList(0, 1));

        // The list is copied so that the removals below leave the shadow's own record of windows
        // untouched. After dropping the activity window and the splash window, six ad windows must
        // remain, all GONE.
        List<View> adWindows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        adWindows.remove(activity.getWindow().getDecorView());
        adWindows.remove(MainActivity.mSplashDialog.getWindow().getDecorView());
        assertEquals(6, adWindows.size());
        for (View view : adWindows) {
            assertEquals(View.GONE, view.getVisibility());
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // runOnUiThread runs the action at once when it is called on the main thread, as
        // Robolectric tests are, so no idle() is needed before the check.
        JSBridge.hideSplash();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void messageIsEchoedToTheGame() {
        launch();
        MainActivity.LayaCallAndroid("hello");
        // One message yields two scripts in this order, and the second quotes the text it
        // received.
        assertEquals(Arrays.asList("AndroidPlay.AndroidCallLayaOne()", "AndroidPlay.AndroidCallLayaTwo('hello')"), scripts());
    }

    @Test
    public void updateCheckWithNetworkStartsTheEngineAgain() {
        MainActivity activity = launch();
        View firstView = contentView(activity);

        // With the network up, an OK update result is expected to init the engine again, giving a
        // second init log and a new content view.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);

        assertEquals(2, logs("GameEngine").stream().filter(m -> m.startsWith("init 3")).count());
        assertNotSame(firstView, contentView(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateCheckWithoutNetworkAsksForSettings() {
        MainActivity activity = launch();
        // A null active network means no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Settings is started with the same request code, so coming back re-enters this
        // update-check branch.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(activity.isFinishing());

        // Returning while still offline is expected to prompt again, and declining finishes the
        // activity.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_CANCELED, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheEngine() {
        launch();
        // Drops the launch logs, so only lifecycle entries are compared.
        ShadowLog.clear();
        controller.pause().resume().pause().stop().destroy();
        // No entry is expected for stop: only pause, resume and destroy reach the engine.
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), logs("GameEngine"));
    }
}
