/*
 * Hosts the Laya game runtime as the activity's content view and connects it to the MiMo ad SDK
 * and the MiCommplatform account SDK. Game script calls the static LayaCallAndroid* methods, which
 * reach the live instance through mainActivity, start an ad load or a login, and report outcomes
 * back by running script strings through ConchJNI.RunJS. Most ads are drawn in extra windows added
 * straight to the WindowManager, kept attached, toggled with setVisibility, and removed in
 * onDestroy. onCreate must run first, since it sets mainActivity and creates the ad objects and
 * most windows the static entry points use. Login results arrive in finishLoginProcess and move to
 * the main thread through DemoHandler.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.WanMeiKuangBiao.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

/**
 * Implements OnLoginProcessListener so the activity can hand itself to miLogin as the result
 * callback; much state is static so the static bridge methods and listeners can reach it without
 * an instance.
 */
public class MainActivity extends Activity implements OnLoginProcessListener {

    private ViewGroup mContainerSplashAd;
    private static final String TAG = "RewardVideoDemoActivity";

    private static final String POSITION_ID = "YOUR_SPLASH_POSITION_ID"; // 次数新建的广告位ID(SplashAd使用)
    private static final String LANDSCAPE_POS_ID = "YOUR_REWARD_VIDEO_POSITION_ID"; // 次数新建的广告位ID(RewardVideoAd使用)
    private static final String POSITION_ID_FULL_SCREEN = "YOUR_FULL_SCREEN_POSITION_ID";
    private static final String InterstitialAdID = "YOUR_INTERSTITIAL_POSITION_ID";   //插屏广告的ID
    private static final String NATIVE_AD_1   = "YOUR_NATIVE_POSITION_ID_1";   //原生广告的ID
    private static final String NATIVE_AD_2   = "YOUR_NATIVE_POSITION_ID_2";   //原生广告的ID
    private static final String NATIVE_AD_3   = "YOUR_NATIVE_POSITION_ID_3";   //原生广告的ID
    private static final String NATIVE_AD_4   = "YOUR_NATIVE_POSITION_ID_4";   //原生广告的ID
    private static final String NATIVE_AD_5   = "YOUR_NATIVE_POSITION_ID_5";   //原生广告的ID
    private static final String TEMPLATE_AD_1  = "YOUR_TEMPLATE_POSITION_ID_1";   //模板渲染广告的ID
    private static final String TEMPLATE_AD_2  = "YOUR_TEMPLATE_POSITION_ID_2";   //模板渲染广告的ID
    private static final String TEMPLATE_AD_3  = "YOUR_TEMPLATE_POSITION_ID_3";   //模板渲染广告的ID
    private static final String TEMPLATE_AD_4  = "YOUR_TEMPLATE_POSITION_ID_4";   //模板渲染广告的ID
    private static final String TEMPLATE_AD_5  = "YOUR_TEMPLATE_POSITION_ID_5";   //模板渲染广告的ID
    private static final String TEMPLATE_AD_6  = "YOUR_TEMPLATE_POSITION_ID_6";   //模板渲染广告的ID
    /**
     * Ad objects are created once in initMiSdk and reused by every later load; they are static so
     * the static listeners and bridge methods can use them.
     */
    private static RewardVideoAd mRewardVideoAd;
    private static InterstitialAd mInterstitialAd;
    private static NativeAd mNativeAd;
    private static TemplateAd mTemplateAd2;
    private static TemplateAd mTemplateAd;
    /**
     * Four prebuilt native-ad views, each placed in its own window; NativeIndex picks which one a
     * loaded ad is bound to.
     */
    private static ImageView mTvAdContent;
    private static TextView mTvAdContent2;
    private static ImageView mTvAdContent3;
    private static ImageView mTvAdContent5;
    private static int NativeHeight = 120;
    /**
     * Selects the native-ad view: 0 is mTvAdContent, 1 mTvAdContent2, 2 mTvAdContent3, 5
     * mTvAdContent5. Set before each load and read when the load succeeds, so a second request
     * made before the first returns changes the target of both.
     */
    private static int NativeIndex = 0;
    private FrameLayout mLayout;
    private static final String BANNER_POS_ID = "YOUR_BANNER_POSITION_ID"; // 次数新建的广告位ID
    public static BannerAd mBannerAd;
    static ViewGroup mContainer;
    private static FrameLayout mContainerTemplateAd2;
    public static final int AR_CHECK_UPDATE = 1;//返回码
    private SplashAd mSplashAd;
    private WindowManager mWindowManager;
    /**
     * The instance that static bridge and listener code calls through; it is set in initMiSdk, so
     * static entry points reached before onCreate has run would find it null.
     */
    public static MainActivity mainActivity;

    private WindowManager.LayoutParams nativeParam;
    private WindowManager.LayoutParams nativeParam2;
    private WindowManager.LayoutParams nativeParam5;
    private WindowManager.LayoutParams nativeParam3;
    /**
     * Centred window that template ads render into; its visibility is also what
     * LayaCallAndroidShowTemplateAd tests to skip a repeated request.
     */
    private static FrameLayout mContainerTemplateAd;
    private static WindowManager.LayoutParams TemplateAdParam;
    private static WindowManager.LayoutParams TemplateAdParam2;
    private static String NativeName = "超级奖励";
    private static String NativeName2 = "不了，谢谢";
    /**
     * Text from the latest LayaCallAndroidShowVideo call, echoed back to script in onReward; it
     * starts as "1".
     */
    private static String RewardVideoRes = "1";
    /**
     * Becomes true after the first successful template load and is never reset in this class; from
     * then on LoadTemplateAd shows the container before the new load finishes.
     */
    private static boolean TemplateAdLoadOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature has to run before any content is set, and initEngine below calls
        // setContentView, so this order is required; the framework throws if a feature is
        // requested after content exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        // Engine first, so the runtime view is the content view before initMiSdk sets mainActivity
        // and adds the ad windows.
        initEngine();
        initMiSdk();
        // 横屏沉浸活动,隐藏导航+状态栏
        HideBar();
    }

    /**
     * Applies immersive sticky flags so the status and navigation bars stay hidden. It is called
     * again after consent, banner, reward and login events, since these system UI flags can be
     * cleared when other windows or dialogs take focus.
     */
    public void HideBar() {
        //隐藏导航+状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN//隐藏状态栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//手动上拉时临时显示系统栏，随后自动隐藏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //布局延伸到状态栏区域
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION//布局延伸到导航栏区域
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE//保持布局稳定
        );
        //P包含了刘海，最大图层延伸进刘海
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the window attributes get SHORT_EDGES cutout mode, letting
            // content extend into a display cutout on the short edges.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Builds the GameEngine plugin, attaches the runtime proxy, sets its options, initialises it
     * and makes its view the content view. isLoad is set last, so onPause, onResume and onDestroy
     * only forward to mPlugin once this has finished.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true"); // true, 打开game目录; false, 使用gameUrl指定的地址
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");

        // Called only after the proxy and both options are set, and the view is fetched only after
        // init.
        mPlugin.game_plugin_init(3);

        View runtimeView = mPlugin.game_plugin_get_view();
        setContentView(runtimeView);

        isLoad = true;
    }

    /**
     * Creates every ad object except the splash ad, and the fixed ad windows, once. Called from
     * onCreate on the main thread, so each runOnUiThread block here runs at once and in order:
     * views are styled, added as windows, hidden by HideNativeAd, and then the template and banner
     * containers are created.
     */
    public void initMiSdk() {
        mainActivity = this;
        MimoSdk.setDebugOn(false);
        MimoSdk.setStagingOn(false);
        mRewardVideoAd = new RewardVideoAd();
        mInterstitialAd = new InterstitialAd();
        mBannerAd = new BannerAd();
        mNativeAd = new NativeAd();
        mTemplateAd = new TemplateAd();

        //创建布局 - START-(放在OnCreate初始化，省的多次创建)
        mWindowManager = mainActivity.getWindowManager();
        // Created here but styled in the next block; all four become separate windows rather than
        // children of the engine view.
        mTvAdContent = new ImageView(this); // 自渲染广告内容
        mTvAdContent2 = new TextView(this); // 自渲染广告内容
        mTvAdContent3 = new ImageView(this); // 自渲染广告内容
        mTvAdContent5 = new ImageView(this); // 自渲染广告内容

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvAdContent.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTvAdContent.setImageResource(R.drawable.biggift);
                mTvAdContent2.setText(NativeName2);
                mTvAdContent2.setTextSize(20);
                // Fixed 200 x 100 text view, placed in the 400 x 400 window described by
                // nativeParam2.
                mTvAdContent2.setWidth(200);
                mTvAdContent2.setHeight(100);
                mTvAdContent3.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTvAdContent3.setImageResource(R.drawable.img_tishi);
                // Drawn at 10% opacity, inside a window (nativeParam3) that is itself at alpha
                // 0.1.
                mTvAdContent3.setAlpha(0.1f);

                mTvAdContent5.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTvAdContent5.setImageResource(R.drawable.btn_shuangbei);
            }
        });

        // Window for mTvAdContent: 400 x 140 pixels at the bottom centre. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the window reach the windows behind it, so the game stays usable
        // around the ad.
        nativeParam = new WindowManager.LayoutParams();
        nativeParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        nativeParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        nativeParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        nativeParam.alpha = 1.0f;
        nativeParam.width = 400;
        nativeParam.height = 140;
        nativeParam.format = PixelFormat.RGBA_8888;

        // Same layout as nativeParam but 400 x 400, for the text view.
        nativeParam2 = new WindowManager.LayoutParams();
        nativeParam2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        nativeParam2.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        nativeParam2.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        nativeParam2.alpha = 1.0f;
        nativeParam2.width = 400;
        nativeParam2.height = 400;
        nativeParam2.format = PixelFormat.RGBA_8888;

        // Same 400 x 400 bottom-centre layout, for mTvAdContent5.
        nativeParam5 = new WindowManager.LayoutParams();
        nativeParam5.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        nativeParam5.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        nativeParam5.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        nativeParam5.alpha = 1.0f;
        nativeParam5.width = 400;
        nativeParam5.height = 400;
        nativeParam5.format = PixelFormat.RGBA_8888;

        // Wider 900 x 400 window with window alpha 0.1, for mTvAdContent3.
        nativeParam3 = new WindowManager.LayoutParams();
        nativeParam3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        nativeParam3.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        nativeParam3.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        nativeParam3.alpha = 0.1f;
        nativeParam3.width = 900;
        nativeParam3.height = 400;
        nativeParam3.format = PixelFormat.RGBA_8888;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each view becomes its own window until onDestroy removes it; a view can be added
                // only once, so a second initMiSdk call on the same views would throw.
                mWindowManager.addView(mTvAdContent, nativeParam);
                mWindowManager.addView(mTvAdContent2, nativeParam2);
                mWindowManager.addView(mTvAdContent3, nativeParam3);
                mWindowManager.addView(mTvAdContent5, nativeParam5);
            }
        });
        // Runs after the addView block on the main thread, so the windows already exist; all four
        // start GONE until a native ad loads.
        HideNativeAd();

        //   创建布局 - END-

        //模板布局
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //大模板
                mContainerTemplateAd = new FrameLayout(mainActivity);
                TemplateAdParam = new WindowManager.LayoutParams();
                TemplateAdParam.gravity = Gravity.CENTER;
                TemplateAdParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                TemplateAdParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                TemplateAdParam.alpha = 1.0f;

                // Fixed 1000 x 680 pixels, centred on screen.
                TemplateAdParam.width = 1000;
                TemplateAdParam.height = 680;
                TemplateAdParam.format = PixelFormat.RGBA_8888;
                mWindowManager.addView(mContainerTemplateAd, TemplateAdParam);
                // Starts hidden; HideTemplateAd later toggles it between VISIBLE and GONE.
                mContainerTemplateAd.setVisibility(View.GONE);

                //小  - Banner
                mLayout = new FrameLayout(mainActivity);
                TemplateAdParam2 = new WindowManager.LayoutParams();
                TemplateAdParam2.gravity = Gravity.BOTTOM;
                TemplateAdParam2.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                TemplateAdParam2.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                TemplateAdParam2.alpha = 1.0f;

                // A 1080 x 220 strip at the bottom that holds the banner.
                TemplateAdParam2.width = 1080;
                TemplateAdParam2.height = 220;
                TemplateAdParam2.format = PixelFormat.RGBA_8888;
                mWindowManager.addView(mLayout, TemplateAdParam2);
                // Hidden until a banner loads; HideBanner later uses INVISIBLE rather than GONE.
                mLayout.setVisibility(View.GONE);
            }
        });
    }

    public static SplashDialog mSplashDialog;

    /**
     * Bridge entry point; delegates to the instance through mainActivity.
     */
    public static void LayaCallAndroidExitApp() {
        mainActivity.ExitApp();
    }

    /**
     * With a login session, exit is handed to miAppExit and only its callback can end the process;
     * without one the activity simply finishes. onKeyDown applies the same logic to the Back key.
     */
    public void ExitApp() {
        if (!TextUtils.isEmpty(session)) {
            MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    switch (code) {
                        // Only code 10001 kills the process; any other code leaves the game
                        // running.
                        case 10001:
                            // 确定要退出
                            android.os.Process.killProcess(android.os.Process.myPid());
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Passes the activity as both context and OnLoginProcessListener, so the result arrives in
     * finishLoginProcess.
     */
    public static void LayaCallAndroidShowLogin() {
        MiCommplatform.getInstance().miLogin(mainActivity, mainActivity);
    }


    public void RequestAdPermission() {
        // Below API 23 nothing is requested, since permissions are granted at install time there.
        // Above it, one missing permission is enough to request all three together with request
        // code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET},
                        0);
            }
        }
    }

    /**
     * Runs after the user agrees: ad permissions are requested first, then the MiCommplatform
     * permission and consent calls, then script is told to carry on to login, and the bars are
     * hidden again.
     */
    public static void LayaCallAndroidUserOk() {
        Log.d(TAG, "LayaCallAndroidUserOk");
        mainActivity.RequestAdPermission();
        MiCommplatform.getInstance().requestPermission(mainActivity);
        MiCommplatform.getInstance().onUserAgreed(mainActivity);
        ConchJNI.RunJS("AndroidPlay.AndroidCallLayaToLoginCallBack()");
        mainActivity.HideBar();
    }

    /**
     * Starts an asynchronous banner load. On success the container is made visible on the UI
     * thread and the ad is shown into it; on failure the container is hidden. HideBar runs at
     * once, not after the load.
     */
    public void ShowBanner() {
        // 加载 banner 广告
        mBannerAd.loadAd(BANNER_POS_ID, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 展现 banner 广告
                        mLayout.setVisibility(View.VISIBLE);
                    }
                });
                // If this callback already runs on the main thread, runOnUiThread has executed
                // immediately, so the container is visible before showAd.
                mBannerAd.showAd(mainActivity, mLayout, mBannerInteractionListener);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                // 广告 加载/渲染失败
                Log.e(TAG, "errorCode " + errorCode + " errorMsg " + errorMessage);
                HideBanner();
            }
        });

        mainActivity.HideBar();
    }

    public static void LayaCallAndroidShowBanner() {
        mainActivity.ShowBanner();
    }

    public static void LayaCallAndroidHideBanner() {
        mainActivity.HideBanner();
    }

    /**
     * INVISIBLE keeps the banner window attached and sized but draws nothing.
     */
    public void HideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLayout.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * BANNER 广告事件监听
     */
    private static BannerAd.BannerInteractionListener mBannerInteractionListener = new BannerAd.BannerInteractionListener() {
        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
        }

        @Override
        public void onRenderSuccess() {
            Log.d(TAG, "onRenderSuccess");
        }

        @Override
        public void onRenderFail(int errorCode, String errorMessage) {
            Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + errorMessage);
        }
    };

    /**
     * Calls two script functions, passing message inside a single-quoted script string.
     */
    public static void LayaCallAndroid(String message) {
        Log.i("Laya2Android111", "-----" + message);

        ConchJNI.RunJS("AndroidPlay.AndroidCallLayaOne()");
        ConchJNI.RunJS("AndroidPlay.AndroidCallLayaTwo('" + message + "')");
    }

    public static void LayaCallAndroidShowSplashAd() {
        mainActivity.LoadSplashAd();
    }

    public static void LayaCallAndroidHideSplashAd() {
        mainActivity.HideSplashAd();
    }

    /**
     * Requires LoadSplashAd to have run first, since mContainerSplashAd is only created there.
     */
    private void HideSplashAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainerSplashAd.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Tells script first, then on the UI thread replaces the container window and starts a
     * load-and-show into the new one.
     */
    private void LoadSplashAd() {
        ConchJNI.RunJS("AndroidPlay.AndroidCallLayaTwo('LoadSplashAd----------')");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every call creates and adds a new full-screen window in place of the earlier one.
                mWindowManager = mainActivity.getWindowManager();
                // Removing the earlier window before adding a new one keeps at most one splash
                // window attached, so onDestroy has only one to remove.
                if (mContainerSplashAd != null) {
                    mWindowManager.removeView(mContainerSplashAd);
                }
                WindowManager.LayoutParams splashAdParam = new WindowManager.LayoutParams();
                splashAdParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                splashAdParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                splashAdParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                splashAdParam.alpha = 1.0f;
                // MATCH_PARENT in both directions makes the window cover the screen.
                splashAdParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                splashAdParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                splashAdParam.format = PixelFormat.RGBA_8888;
                mContainerSplashAd = new FrameLayout(mainActivity);
                mWindowManager.addView(mContainerSplashAd, splashAdParam);
                // 容器创建完成后再加载闪屏广告
                if (mSplashAd == null) {
                    // The SplashAd object is created on first use and reused by later calls; only
                    // the container is new each time.
                    mSplashAd = new SplashAd();
                }
                mSplashAd.loadAndShow(mContainerSplashAd, POSITION_ID, mSplashAdListener);
            }
        });
    }


    /**
     * data needs a non-empty integer part after the first underscore. For example "native_320"
     * splits to ["native", "320"], gives id 320 and NativeIndex 1, the text view; 140 selects
     * index 0, 120 index 5, and any other number index 2. With no second part an
     * ArrayIndexOutOfBoundsException is thrown, and a non-numeric part throws
     * NumberFormatException.
     */
    public static void LayaCallAndroidShowNativeAd(String data) {
        String[] items = data.split("_");
        int id = Integer.parseInt(items[1]);
        if (id == 140) {
            NativeIndex = 0;
        } else if (id == 120) {
            NativeIndex = 5;
        } else if (id == 320) {
            NativeIndex = 1;
        } else {
            NativeIndex = 2;
        }
        mainActivity.LoadNativeAd();
    }

    public static void LayaCallAndroidHideNativeAd() {
        mainActivity.HideNativeAd();
    }

    /**
     * Uses GONE on all four native views; called during setup, on load failure and after a click.
     */
    private void HideNativeAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvAdContent.setVisibility(View.GONE);
                mTvAdContent2.setVisibility(View.GONE);
                mTvAdContent3.setVisibility(View.GONE);
                mTvAdContent5.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every request uses NATIVE_AD_1; which view shows the ad depends only on NativeIndex.
     */
    private void LoadNativeAd() {
        mNativeAd.load(NATIVE_AD_1, mNativeAdLoadListener);
    }

    public static void LayaCallAndroidShowTemplateAd() {

        // Ignores the call while the template container is already showing, so repeated requests
        // start no new load.
        if (mContainerTemplateAd != null && mContainerTemplateAd.getVisibility() == View.VISIBLE) {
            return;
        }
        mainActivity.LoadTemplateAd();
    }

    public static void LayaCallAndroidHideTemplateAd() {
        mainActivity.HideTemplateAd(false);
    }

    /**
     * true shows the container and false hides it.
     */
    private void HideTemplateAd(boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    mContainerTemplateAd.setVisibility(View.VISIBLE);
                } else {
                    mContainerTemplateAd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * After a first success, the existing container is shown straight away and a new load starts;
     * onAdLoaded then fills it and, with TemplateAdLoadOk already true, leaves visibility alone.
     */
    private void LoadTemplateAd() {
        if (TemplateAdLoadOk) {
            mainActivity.HideTemplateAd(true);
        }
        mTemplateAd.load(TEMPLATE_AD_1, mTemplateAdLoadListener);
    }

    /**
     * A click tells script and hides all four native views, not only the one clicked.
     */
    private static NativeAd.NativeAdInteractionListener mNativeAdInteractionListener = new NativeAd.NativeAdInteractionListener() {

        @Override
        public void onAdClick() {
            ConchJNI.RunJS("AndroidPlay.AndroidCallLayaClickNativeAd()");
            mainActivity.HideNativeAd();
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }
    };


    private NativeAd.NativeAdLoadListener mNativeAdLoadListener = new NativeAd.NativeAdLoadListener() {

        @Override
        public void onAdLoadSuccess(final NativeAdData nativeAdData) {
            // Script is notified before the null check, so it hears of a load even when
            // nativeAdData is null and no view is shown.
            ConchJNI.RunJS("AndroidPlay.AndroidCallLayaNativeAdLoad()");
            Log.d(TAG, "onAdLoadSuccess");
            if (nativeAdData == null) {
                Log.e(TAG, "onAdLoadSuccess nativeAdData is null");
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only indices 0, 1, 2 and 5 have views; NativeIndex starts at 0 and
                    // LayaCallAndroidShowNativeAd only ever assigns one of these four values.
                    if (NativeIndex == 0) {
                        mTvAdContent.setVisibility(View.VISIBLE);
                        mNativeAd.registerAdView(mTvAdContent, mNativeAdInteractionListener);
                    }
                    if (NativeIndex == 1) {
                        mTvAdContent2.setVisibility(View.VISIBLE);
                        // The text is reset to NativeName2 each time before the view is
                        // registered.
                        mTvAdContent2.setText(NativeName2);
                        mNativeAd.registerAdView(mTvAdContent2, mNativeAdInteractionListener);
                    }
                    if (NativeIndex == 2) {
                        mTvAdContent3.setVisibility(View.VISIBLE);
                        mNativeAd.registerAdView(mTvAdContent3, mNativeAdInteractionListener);
                    }
                    if (NativeIndex == 5) {
                        mTvAdContent5.setVisibility(View.VISIBLE);
                        mNativeAd.registerAdView(mTvAdContent5, mNativeAdInteractionListener);
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            // On failure script is told and every native view is hidden.
            ConchJNI.RunJS("AndroidPlay.AndroidCallLayaNativeAdFail()");
            HideNativeAd();
            Log.d(TAG, "onAdLoadFailed");
        }
    };

    /**
     * Click, dismissal, load failure and render failure all hide the splash window but leave it
     * attached; only onAdLoaded makes it visible.
     */
    private SplashAd.SplashAdListener mSplashAdListener =new SplashAd.SplashAdListener() {
        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
            HideSplashAd();
        }

        @Override
        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
            HideSplashAd();
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMessage=" + errorMessage);
            HideSplashAd();
        }

        @Override
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainerSplashAd.setVisibility(View.VISIBLE);

                }
            });
        }

        @Override
        public void onAdRenderFailed() {
            Log.e(TAG, "onAdRenderFailed");
            HideSplashAd();
        }
    };

    private TemplateAd.TemplateAdLoadListener mTemplateAdLoadListener = new TemplateAd.TemplateAdLoadListener() {
        @Override
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
            mTemplateAd.show(mContainerTemplateAd, mTemplateAdInteractionListener);
            // Only the first success shows the container here; later successes find it already
            // shown by LoadTemplateAd.
            if (!TemplateAdLoadOk) {
                mainActivity.HideTemplateAd(true);
            }
            TemplateAdLoadOk = true;
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            // Failure is only logged; TemplateAdLoadOk and the container keep their state, so
            // after an earlier success the container stays as LoadTemplateAd left it.
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ", errorMessage=" + errorMessage);
        }
    };

    /**
     * Only logs; dismissing the ad does not hide mContainerTemplateAd, which stays until
     * LayaCallAndroidHideTemplateAd runs.
     */
    private TemplateAd.TemplateAdInteractionListener mTemplateAdInteractionListener = new TemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
        }

        @Override
        public void onAdRenderFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onAdRenderFailed errorCode=" + errorCode + ",errorMsg=" + errorMessage);
        }
    };
    /*-----------------广告部分----------------*/

    public static void LayaCallAndroidShowVideo(String data) {
        // Stored before loading so onReward can return it; a second call before the reward arrives
        // overwrites the first value.
        RewardVideoRes = data;
        mRewardVideoAd.loadAd(LANDSCAPE_POS_ID, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                // The ad is shown as soon as it loads, with the shared static interaction
                // listener.
                mRewardVideoAd.showAd(mainActivity, mRewardVideoInteractionListener);
            }

            @Override
            public void onAdRequestSuccess() {

            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                // Load failure here and onAdFailed in the listener make the same script call, so
                // script receives the same signal for both.
                ConchJNI.RunJS("AndroidPlay.AndroidCallLayaGetVideoFail()");
            }
        });
    }

    /**
     * Only onReward and onAdFailed reach script; every other event is logged or ignored.
     */
    private static RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener
            = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdClick() {
            Log.i("TAG", "onAdClick");
        }

        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onAdFailed(String error) {
            Log.i(TAG, "onAdFailed");
            ConchJNI.RunJS("AndroidPlay.AndroidCallLayaGetVideoFail()");
        }

        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
        }

        @Override
        public void onPicAdEnd() {
            Log.i(TAG, "onPicAdEnd");
        }

        @Override
        public void onReward() {
            Log.i(TAG, "onReward");
            // RewardVideoRes goes inside single quotes in the script call; for example data "2"
            // produces AndroidPlay.AndroidCallLayaGetReward('2').
            ConchJNI.RunJS("AndroidPlay.AndroidCallLayaGetReward('" + RewardVideoRes + "')");
            mainActivity.HideBar();
        }

        @Override
        public void onAdPresent() {

        }
    };

    /**
     * Loads an interstitial and shows it as soon as it loads; a load failure is only logged and
     * script gets no call.
     */
    public static void LayaCallAndroidShowInterstitialAd(String data) {
        mInterstitialAd.loadAd(InterstitialAdID, new InterstitialAd.InterstitialAdLoadListener() {

            @Override
            public void onAdLoadSuccess() {
                mInterstitialAd.show(mainActivity, mInterstitialAdInteractionListener);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                Log.e(TAG, "onAdLoadFailed errorMsg=" + errorMessage);
            }
        });
    }

    /**
     * Every event is only logged.
     */
    private static InterstitialAd.InterstitialAdInteractionListener mInterstitialAdInteractionListener =
            new InterstitialAd.InterstitialAdInteractionListener() {

                @Override
                public void onAdClick() {
                    Log.e(TAG, "onAdClick");
                }

                @Override
                public void onAdShow() {
                    Log.e(TAG, "onAdShow");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "onAdClosed");
                }

                @Override
                public void onRenderFail(int errorCode, String errorMessage) {
                    Log.e(TAG, "onRenderFail");
                }

                @Override
                public void onVideoStart() {
                    Log.e(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.e(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Log.e(TAG, "onVideoResume");
                }

                @Override
                public void onVideoEnd() {
                    Log.e(TAG, "onVideoEnd");
                }

            };


    /**
     * Posts to the UI thread so it can be called from SDK callback threads.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Set in initEngine and null until then, which is why the lifecycle methods check isLoad
     * before using it.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    boolean isLoad = false;
    boolean isExit = false;

    /**
     * When config turns network checking off this always returns true; otherwise it needs an
     * active network that is both available and connected, and no active network gives false.
     */
    public boolean isOpenNetwork(Context context) {
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
        } else  {
            return false;
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by touching outside it: Yes opens wireless settings
     * for a result with requestCode, No finishes the activity. context must be an Activity, since
     * both buttons cast it.
     */
    public void settingNetwork(Context context, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    String SDK = android.os.Build.VERSION.SDK;
                    Intent intent;

                    // Build.VERSION.SDK holds the API level as a string; above 10 the public
                    // wireless-settings action is used, otherwise the settings component is named
                    // directly.
                    if(Integer.valueOf(SDK).intValue() > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(cm);
                        intent.setAction("android.intent.action.VIEW");
                    }

                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog  alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // 检测
    public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
        if(isOpenNetwork(context)) {
            // The property defaults to "0" when absent; any other value hands the check to
            // AutoUpdateAPK, whose result is forwarded unchanged.
            if(!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(value);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                // With updates not handled here, callback receives AR_CHECK_UPDATE (1) directly,
                // which the caller treats as leave to start the engine.
                callback.onReceiveValue(AR_CHECK_UPDATE);
            }
        } else {
            // The settings result re-enters through onActivityResult, so the check repeats until a
            // network is found or the user chooses No.
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    /**
     * Loads /assets/config.ini from the classpath into config before the check, since both
     * isOpenNetwork and the property lookup read config. A result of 1 starts the engine; any
     * other value finishes the activity.
     */
    public void checkApkUpdate(Context context) {
        InputStream inputStream = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inputStream);

        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                switch(value) {
                    case AR_CHECK_UPDATE:
                        initEngine();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not examined, so any return from the settings screen repeats the
        // update check.
        switch(requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isLoad guards against forwarding before initEngine has created mPlugin.
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }

        // 广告

        // 插屏广告
        mInterstitialAd.destroy();

        // 激励视频广告
        if (mRewardVideoAd != null) {
            mRewardVideoAd.recycle();
        }

        // 原生广告
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        // 模版广告
        if (mTemplateAd != null) {
            mTemplateAd.destroy();
        }

        // 闪屏广告
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }

        // Banner 广告
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }

        // 移除 initMiSdk 与 LoadSplashAd 添加的窗口
        for (View view : new View[]{mTvAdContent, mTvAdContent2, mTvAdContent3, mTvAdContent5,
                mContainerTemplateAd, mLayout, mContainerSplashAd}) {
            // The null check covers mContainerSplashAd, which exists only after LoadSplashAd.
            // removeViewImmediate detaches each window synchronously, before the activity is gone.
            if (view != null) {
                mWindowManager.removeViewImmediate(view);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with a session hands off to miAppExit and consumes the key. Without one the
                // activity finishes and the key still reaches super; other keys go straight to
                // super.
                if (!TextUtils.isEmpty(session)) {
                    MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            switch (code) {
                                case 10001:
                                    // 确定要退出
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    return true;
                } else {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


   /**
    * Created with the no-argument Handler constructor during field initialisation, which runs on
    * the main thread, so messages from finishLoginProcess are handled on the main thread, where
    * toasts and HideBar can run.
    */
   private class DemoHandler extends Handler {
      public void handleMessage(Message msg) {

         switch (msg.what) {
            case MSG_LOGIN_FAILED:

               Toast.makeText(MainActivity.this, getResources().getString(R.string.login_failed),
                  Toast.LENGTH_SHORT).show();

               break;
            case MSG_LOGIN_SUCCESS:

               // Reads the static accountInfo that finishLoginProcess stored before sending this
               // message.
               String loginUid = accountInfo.getUid();
               String loginSession = accountInfo.getSessionId();
               String loginNickname = accountInfo.getNikename();
               Log.e("MiGameSDK", getResources().getString(R.string.login_success) + "\nuid:" + loginUid + "\nnikeName:" + loginNickname);
               Toast.makeText(MainActivity.this, getResources().getString(R.string.login_success) + "\nuid:" + loginUid + "\nsessionId:" + loginSession + "\nnikeName:" + loginNickname,
                  Toast.LENGTH_SHORT).show();
               // ***注意***:此处是demo模拟向，游戏只需要接收loginUid和sessionId
               // 进行验证，不需要后续操作
               ConchJNI.RunJS("AndroidPlay.AndroidCallLayaLoginCallBack()");
               break;
            case MSG_DO_NOT_REPEAT_OPERATION:

               Toast.makeText(MainActivity.this, getResources().getString(R.string.demo_islogin),
                  Toast.LENGTH_SHORT).show();

               break;
            default:
               break;
         }
          // Runs for every message, including codes the switch does not match.
          mainActivity.HideBar();
      }
   }

    private DemoHandler handler = new DemoHandler();
    /**
     * Message codes for DemoHandler; only their distinct values matter.
     */
    public static final int MSG_LOGIN_SUCCESS = 30000;

    public static final int MSG_LOGIN_FAILED = 40000;

    public static final int MSG_DO_NOT_REPEAT_OPERATION = 70000;

    /**
     * Non-empty once a login succeeds; ExitApp and onKeyDown use it to choose between miAppExit
     * and finish.
     */
    private String session;

    private static MiAccountInfo accountInfo;


    /**
     * Maps the SDK result code to a handler message: 0 stores the account and session and then
     * posts success, -18006 posts MSG_DO_NOT_REPEAT_OPERATION, and anything else posts failure.
     */
    @Override
   public void finishLoginProcess(int code, MiAccountInfo account) {

      switch (code) {
         case 0:
            // Assigned before sendEmptyMessage so the handler finds the account when it handles
            // MSG_LOGIN_SUCCESS.
            accountInfo = account;
            session = account.getSessionId();
            handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            break;

         case -18006:
            handler.sendEmptyMessage(MSG_DO_NOT_REPEAT_OPERATION);
            break;

         default:
            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
            break;
      }

   }
}
