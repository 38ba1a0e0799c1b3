/*
 * Every test class extends this to start MainActivity under Robolectric and to inspect the result.
 * Each launch() replaces controller, so lifecycle steps taken through controller reach only the
 * latest activity.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as Android does and reads what it tells the game and the engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestSupport {
    ActivityController<MainActivity> controller;

    MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // fully on screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The scripts that reached the game through ConchJNI.RunJS, in order. */
    static List<String> scripts() {
        return logs("ConchJNI");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A field of MainActivity; owner is null for a static one. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared in MainActivity itself and throws
        // NoSuchFieldException when no such field exists. A wrong T fails with a cast error at the
        // caller's assignment.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
