/*
 * Drives each ad entry of MainActivity through its static LayaCallAndroid calls. It checks the
 * outcome in the containers and views that MainActivity keeps in private fields, read by
 * reflection, or in the scripts sent to the game. Failures are forced through the static
 * MimoSdk.sLoadFails. Callbacks that the ad classes never fire on their own are invoked straight
 * on MainActivity's listener fields.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdTest extends ShellTestSupport {

    @After
    public void loadsSucceedAgain() {
        // The flag is static and outlives the test, so it is cleared here even after a failed
        // assertion, or every later test would see all loads fail.
        MimoSdk.sLoadFails = false;
    }

    @Test
    public void bannerShowsInTheBottomWindowEvenAfterASplashAd() throws Exception {
        MainActivity activity = launch();
        MainActivity.LayaCallAndroidShowSplashAd();

        MainActivity.LayaCallAndroidShowBanner();
        FrameLayout banner = field(activity, "mLayout");
        // The banner container is expected at a fixed height of 220 pixels, holding exactly one
        // placeholder after one show.
        assertEquals(220, banner.getLayoutParams().height);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        MainActivity.LayaCallAndroidHideBanner();
        assertFalse(banner.isShown());

        MainActivity.LayaCallAndroidShowBanner();
        // Loads fail from here, so the show below must hide the banner that the previous call had
        // made visible again.
        MimoSdk.sLoadFails = true;
        MainActivity.LayaCallAndroidShowBanner();
        assertFalse(banner.isShown());
    }

    @Test
    public void splashAdOpensAWindowThatClickDismissalFailureAndHideClose() throws Exception {
        MainActivity activity = launch();

        MainActivity.LayaCallAndroidShowSplashAd();
        ViewGroup splash = field(activity, "mContainerSplashAd");
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, splash.getLayoutParams().width);
        assertTrue(splash.isShown());
        // A tap on the placeholder counts as the ad's click, and the container is expected to
        // close on it.
        splash.getChildAt(0).performClick();
        assertFalse(splash.isShown());

        MainActivity.LayaCallAndroidShowSplashAd();
        // Each show is expected to build a new container rather than reuse the closed one.
        ViewGroup second = field(activity, "mContainerSplashAd");
        assertNotSame(splash, second);
        assertTrue(second.isShown());
        MainActivity.LayaCallAndroidHideSplashAd();
        assertFalse(second.isShown());

        // SplashAd never fires onAdDismissed itself, so the next line calls the listener that
        // MainActivity handed over.
        MainActivity.LayaCallAndroidShowSplashAd();
        ((SplashAd.SplashAdListener) field(activity, "mSplashAdListener")).onAdDismissed();
        assertFalse(((View) field(activity, "mContainerSplashAd")).isShown());

        MimoSdk.sLoadFails = true;
        MainActivity.LayaCallAndroidShowSplashAd();
        assertFalse(((View) field(activity, "mContainerSplashAd")).isShown());
    }

    @Test
    public void nativeAdShowsTheViewItsNumberPicks() throws Exception {
        launch();
        // The two lists pair by index. name_140 is expected to show mTvAdContent, name_120
        // mTvAdContent5, name_320 mTvAdContent2 and name_7 mTvAdContent3, and every other view
        // must stay hidden.
        List<String> views = Arrays.asList("mTvAdContent", "mTvAdContent5", "mTvAdContent2", "mTvAdContent3");
        List<String> names = Arrays.asList("name_140", "name_120", "name_320", "name_7");
        for (int i = 0; i < names.size(); i++) {
            MainActivity.LayaCallAndroidShowNativeAd(names.get(i));
            for (String view : views) {
                // The views are static fields, hence the null owner; the message names the ad and
                // the view if they mismatch.
                assertEquals(names.get(i) + " " + view, view.equals(views.get(i)), ((View) field(null, view)).isShown());
            }
            MainActivity.LayaCallAndroidHideNativeAd();
            assertNativeAdsHidden(views);
        }
        // Each show sends one load script and each hide sends none, so four rounds give four
        // identical entries.
        assertEquals(Collections.nCopies(4, "AndroidPlay.AndroidCallLayaNativeAdLoad()"), scripts());

        MainActivity.LayaCallAndroidShowNativeAd("name_140");
        ((View) field(null, "mTvAdContent")).performClick();
        // Index 5, because entries 0 to 3 come from the loop and entry 4 from this show's load.
        // The click is also expected to hide every native view.
        assertEquals("AndroidPlay.AndroidCallLayaClickNativeAd()", scripts().get(5));
        assertNativeAdsHidden(views);

        MainActivity.LayaCallAndroidShowNativeAd("name_320");
        MimoSdk.sLoadFails = true;
        MainActivity.LayaCallAndroidShowNativeAd("name_320");
        // Index 7: entry 6 is the load of the first name_320 show and entry 7 the failure of the
        // second, after which no native view may be visible.
        assertEquals("AndroidPlay.AndroidCallLayaNativeAdFail()", scripts().get(7));
        assertNativeAdsHidden(views);
    }

    /**
     * Checks for GONE specifically, so a view left INVISIBLE fails too.
     */
    private static void assertNativeAdsHidden(List<String> views) throws Exception {
        for (String view : views) {
            assertEquals(view, View.GONE, ((View) field(null, view)).getVisibility());
        }
    }

    @Test
    public void templateAdShowsOnceUntilHidden() throws Exception {
        launch();
        MainActivity.LayaCallAndroidShowTemplateAd();
        FrameLayout template = field(null, "mContainerTemplateAd");
        assertTrue(template.isShown());
        View ad = template.getChildAt(0);

        MainActivity.LayaCallAndroidShowTemplateAd();
        // A second show while the template is up is expected to keep the same ad view instead of
        // adding another.
        assertSame(ad, template.getChildAt(0));

        MainActivity.LayaCallAndroidHideTemplateAd();
        assertFalse(template.isShown());
    }

    @Test
    public void rewardVideoRewardsWithTheDataOrTellsOfTheFailure() throws Exception {
        launch();
        MainActivity.LayaCallAndroidShowVideo("coins_20");
        ((RewardVideoAd.RewardVideoInteractionListener) field(null, "mRewardVideoInteractionListener"))
                .onAdFailed("the video does not play");
        MimoSdk.sLoadFails = true;
        MainActivity.LayaCallAndroidShowVideo("coins_30");
        // RewardVideoAd.showAd already ran the whole watch and the reward for coins_20. The next
        // entry comes from the failure reported by hand, and the third from a load that fails.
        assertEquals(Arrays.asList("AndroidPlay.AndroidCallLayaGetReward('coins_20')",
                "AndroidPlay.AndroidCallLayaGetVideoFail()", "AndroidPlay.AndroidCallLayaGetVideoFail()"), scripts());
    }

    @Test
    public void interstitialAdIsShown() {
        launch();
        MainActivity.LayaCallAndroidShowInterstitialAd("level_end");
        // The latest dialog must be the interstitial rather than the SplashDialog opened at
        // launch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof SplashDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void destroyReleasesEveryAd() throws Exception {
        MainActivity activity = launch();
        MainActivity.LayaCallAndroidShowSplashAd();
        MainActivity.LayaCallAndroidShowBanner();
        MainActivity.LayaCallAndroidShowTemplateAd();
        MainActivity.LayaCallAndroidShowNativeAd("name_140");
        MainActivity.LayaCallAndroidShowInterstitialAd("level_end");
        Dialog interstitial = ShadowDialog.getLatestDialog();

        // Ends the activity through its lifecycle. Every ad shown above is expected to be
        // released: containers emptied, the native view's click listener dropped and the
        // interstitial dialog closed.
        controller.pause().stop().destroy();

        assertEquals(0, ((ViewGroup) field(activity, "mContainerSplashAd")).getChildCount());
        assertEquals(0, ((ViewGroup) field(activity, "mLayout")).getChildCount());
        assertEquals(0, ((ViewGroup) field(null, "mContainerTemplateAd")).getChildCount());
        assertFalse(((View) field(null, "mTvAdContent")).hasOnClickListeners());
        assertFalse(interstitial.isShowing());
    }
}
