/*
 * Checks MainActivity's consent, login and exit flows against MiCommplatform. The single
 * MiCommplatform instance is static and holds the consent flag and the account, so each test
 * starts from a cleared one. Results are read from toasts, game scripts, the last permission
 * request, alert-dialog buttons and the recorded process kill.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class GameCenterTest extends ShellTestSupport {

    /** The game center keeps consent and the signed-in account for the process: each test starts with a fresh one. */
    @Before
    public void freshGameCenter() throws Exception {
        Field instance = MiCommplatform.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the owner argument is null. The next getInstance() builds an
        // instance with no consent and no account.
        instance.set(null, null);
    }

    private static String login() {
        MainActivity.LayaCallAndroidShowLogin();
        // Runs the tasks queued on the main looper, so the latest toast reflects this login.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void consentRequestsPermissionsThenTellsTheGame() {
        MainActivity activity = launch();
        Application app = RuntimeEnvironment.getApplication();
        // Granting READ_PHONE_STATE first keeps MiCommplatform.requestPermission from asking for
        // it itself, so the last request seen is the shell's. The shell is still expected to list
        // all three permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        MainActivity.LayaCallAndroidUserOk();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET}, request.requestedPermissions);
        assertEquals(Arrays.asList("AndroidPlay.AndroidCallLayaToLoginCallBack()"), scripts());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        MainActivity.LayaCallAndroidUserOk();
        // With all three granted, a second consent is expected to request nothing, so the last
        // request stays the same object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void loginFailsBeforeConsentSucceedsAfterAndIsNotRepeated() {
        launch();
        // Before consent MiCommplatform reports LOGIN_NOT_AGREED, and the shell is expected to
        // show this toast for it.
        assertEquals("登录失败", login());

        MainActivity.LayaCallAndroidUserOk();
        String success = login();
        // MiCommplatform takes the uid from random bits modulo 100000000, so it has at most eight
        // digits, which the digits-only pattern accepts.
        assertTrue(success, success.matches("登录成功\nuid:\\d+\nsessionId:\\S+\nnikeName:\\S+"));
        assertEquals("AndroidPlay.AndroidCallLayaLoginCallBack()", scripts().get(scripts().size() - 1));

        // The instance keeps the account, so a third login gets LOGIN_ALREADY and this toast.
        assertEquals("已登录，请勿重复操作", login());
    }

    @Test
    public void exitBeforeLoginFinishes() {
        MainActivity activity = launch();
        MainActivity.LayaCallAndroidExitApp();
        assertTrue(activity.isFinishing());

        // The second launch replaces controller. The back key before login is expected to finish
        // the activity without a prompt as well.
        MainActivity other = launch();
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void exitAfterLoginLetsThePromptDecide() {
        MainActivity activity = launch();
        MainActivity.LayaCallAndroidUserOk();
        login();

        // After login the back key is expected to be consumed and to open the exit prompt instead
        // of finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());

        MainActivity.LayaCallAndroidExitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // ShadowProcess records the kill instead of ending the test process, so the kill can be
        // asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
