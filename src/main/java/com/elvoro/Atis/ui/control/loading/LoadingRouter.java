/*
 * Computes screen metrics once into the application's shared ScreenParams. It then opens
 * RootActivity on a starting page chosen by the notification flag and closes the calling activity.
 * LoadingActivity, LoadingTask and SkipClickListener all call it with the notification flag they
 * carry, and each call ends with the caller finished.
 */
package com.elvoro.Atis.ui.control.loading;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.business.network.NetworkManager;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;
import com.elvoro.Atis.ui.control.util.ScreenUtil;

/**
 * Loading Router, to dispatch multiple paths of loading.
 */
public final class LoadingRouter {

    // fields ---------------------------------------------------------------------------------
    private static LoadingRouter instance = null;

    // constructor ----------------------------------------------------------------------------
    private LoadingRouter() {

    }

    // methods --------------------------------------------------------------------------------
    public static synchronized LoadingRouter getInstance() {
        // Created lazily as a single instance; the class holds no other state, and
        // startMainActivity is static.
        if (null == instance) {
            instance = new LoadingRouter();
        }
        return instance;
    }

    public static void startMainActivity(Activity activity, boolean fromNotification) {
        NetworkManager.getInstance();
        NetworkManager.init();

        boolean isTablet = false;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Diagonal in inches, computed as the pixel diagonal divided by dpi. For 1080x1920 at 480
        // dpi, sqrt(1080²+1920²) ≈ 2203, and 2203 / 480 ≈ 4.6, so this is not a tablet. 1200x1920
        // at 240 dpi gives about 9.4 and counts as a tablet; the cut is strictly above 6.
        double dimensions = Math.sqrt(Math.pow(displayMetrics.widthPixels, 2.0D) + Math.pow(displayMetrics.heightPixels, 2.0D))
                / displayMetrics.densityDpi;
        if (dimensions > 6.0D) {
            isTablet = true;
        }
        CustomApplication.getInstance().getScreenParams().isTablet = isTablet;

        // 计算所有用到的参数.
        DisplayMetrics densityMetrics = activity.getResources().getDisplayMetrics();
        CustomApplication.getInstance().getScreenParams().density = densityMetrics.density;

        int width = display.getWidth();
        // isTablet must be known first because the height helper takes it; the width comes
        // straight from the display, in pixels.
        int height = ScreenUtil.getScreenHeight(activity, isTablet, false);
        CustomApplication.getInstance().getScreenParams().screenWidth = width;
        CustomApplication.getInstance().getScreenParams().screenHeight = height;

        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        CustomApplication.getInstance().getScreenParams().statusBarHeight = statusBarHeight;

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int titleBarHeight = (int) CustomApplication.getInstance().getResources().getDimension(R.dimen.content_title_height);
        CustomApplication.getInstance().getScreenParams().titleBarHeight = titleBarHeight;

        int toolbarHeight = (int) CustomApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.toolbar_height);
        CustomApplication.getInstance().getScreenParams().toolbarHeight = toolbarHeight;

        int controlbarHeight = (int) CustomApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.controlbar_height);
        CustomApplication.getInstance().getScreenParams().controlbarHeight = controlbarHeight;

        int containerSpacing = (int) CustomApplication.getInstance().getResources().getDimension(R.dimen.surface_container_space);
        CustomApplication.getInstance().getScreenParams().containerSpacing = containerSpacing;

        int windowTextHeight = (int) CustomApplication.getInstance().getResources().getDimension(R.dimen.window_text_height);
        CustomApplication.getInstance().getScreenParams().windowTextHeight = windowTextHeight;

        // Space left for video. For example, height 1800 with bars of 120, 150 and 130 px leaves
        // 1400 px; containerSpacing and windowTextHeight are stored but not subtracted.
        CustomApplication.getInstance().getScreenParams().surfaceViewHeight = height - titleBarHeight - toolbarHeight - controlbarHeight;

        // 初始化，开始进入主界面.
        Intent intent = new Intent();
        intent.setClass(activity, RootActivity.class);
        // A notification start opens RootActivity on NO_PAGE instead of LIVE_VIEW.
        if (fromNotification) {
            intent.putExtra("switch_to_fragment", BaseFragment.NO_PAGE);
        } else {
            intent.putExtra("switch_to_fragment", BaseFragment.LIVE_VIEW);
        }
        activity.startActivity(intent);
        // The caller is finished, so back from the main screen does not return to the loading or
        // guide screens.
        activity.finish();
    }
}
