// Stand-in for the engine's bridge to the game's JavaScript: it runs no script, it logs each one
// under the tag "ConchJNI", so what the shell tells the game can be seen.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
