/*
 * Builds the main screen's sliding menu pane, menu list, mask and unread badge, and swaps the
 * content fragment when a page is chosen. The live view fragment is kept and hidden or shown,
 * while each other page gets a fresh fragment tagged other_fragment that replaces the previous
 * one. currentPage and previousPage track the selection, and RootActivity may set replayRequested
 * before calling switchPage so live view replays instead of being shown normally. The listener
 * classes hold this controller and use its package-private fields directly.
 */
package com.elvoro.Atis.ui.control.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.manager.playback.PlaybackManager;
import com.elvoro.Atis.service.event.EventCenter;
import com.elvoro.Atis.ui.component.MyFrameLayout;
import com.elvoro.Atis.ui.component.NumberIndicatorsView;
import com.elvoro.Atis.ui.component.PaneLayoutParams;
import com.elvoro.Atis.ui.component.SlidingPaneLayout;
import com.elvoro.Atis.ui.control.config.LocalConfigFragment;
import com.elvoro.Atis.ui.control.devices.LocalDeviceListFragment;
import com.elvoro.Atis.ui.control.images.PictureVideoFragment;
import com.elvoro.Atis.ui.control.liveview.LiveViewFragment;
import com.elvoro.Atis.ui.control.playback.PlaybackFragment;

import java.util.ArrayList;

/**
 * 主界面分派器
 * 
 */
public final class MainController implements FragmentOwner {
  /** 菜单标题列表 */
  private String[] menuTitles;
  /** 菜单图标列表 */
  private TypedArray menuIcons;
  /** 菜单项列表 */
  ArrayList menuItems;
  /** 菜单ListView的适配器 */
  MenuAdapter menuAdapter;
  /** 视图管理器 */
  ActivityViewFinder viewFinder;
  /** Fragment管理器 */
  private FragmentManager fragmentManager;
  /** SlidingPane视图 */
  SlidingPaneLayout slidingPane;
  /** 菜单列表的布局View */
  private FrameLayout menuListLayout;
  /** 内容区域的布局View */
  MyFrameLayout contentLayout;
  /** 侧边滑动按钮 */
  ImageView slideButton;
  /** 包裹布局 */
  FrameLayout wrapLayout;
  /** 菜单列表视图 */
  ListView menuList;
  /** 菜单展开时的遮罩层View */
  public static FrameLayout maskLayout;
  /** 输入键盘管理器 */
  InputMethodManager inputMethodManager;
  /** UI线程Handler */
  Handler handler = null;
  /** 当前直播页面Fragment */
  Fragment liveViewFragment;
  /** 其他页面的Fragment */
  Fragment otherFragment;
  /**
   * Holds the newly created non-live fragment only during switchPage and is reset to null at its
   * end.
   */
  private Fragment pendingFragment;
  /** 当前页面的ID */
  int currentPage = BaseFragment.LIVE_VIEW;
  /** 前一个页面的ID */
  int previousPage = BaseFragment.LIVE_VIEW;
  /** 标记是否需要重新播放直播 */
  boolean replayRequested = false;
  /** Fragment管理器的事务 */
  private FragmentTransaction transaction;
  /** 告警未处理信息数字 */
  NumberIndicatorsView unreadIndicator;
  /**
   * Receives orientation updates from SlidePanelListener when the menu pane opens or closes.
   */
  OrientationAware currentFragment;

  public MainController(ActivityViewFinder viewFinder) {
    // 初始化组件
    this.viewFinder = viewFinder;

    fragmentManager = viewFinder.activity.getSupportFragmentManager();
    slidingPane = (SlidingPaneLayout) viewFinder.findView(R.id.sliding_pane_layout);
    slidingPane.setSliderFadeColor(Color.TRANSPARENT);

    menuListLayout = (FrameLayout) viewFinder.findView(R.id.menu_list_layout);
    contentLayout = (MyFrameLayout) viewFinder.findView(R.id.content_layout);
    // Both branches take the portrait width, so the menu width stays the same on rotation; with a
    // portrait width of 1080 px, the menu is 810 px.
    int width;
    if (CustomApplication.getInstance().getScreenParams().isLandscape()) {
      width = viewFinder.activity.getResources().getDisplayMetrics().heightPixels;
    } else {
      width = viewFinder.activity.getResources().getDisplayMetrics().widthPixels;
    }
    PaneLayoutParams params = new PaneLayoutParams((width * 3) / 4);
    menuListLayout.setLayoutParams(params);
    slideButton = (ImageView) viewFinder.findView(R.id.sliding_left_button);
    wrapLayout = (FrameLayout) viewFinder.findView(R.id.wrap_layout);
    menuList = (ListView) viewFinder.findView(R.id.menu_control_list);
    maskLayout = (FrameLayout) viewFinder.findView(R.id.mask_layout);
    unreadIndicator = (NumberIndicatorsView) viewFinder.findView(R.id.unread_indicator);

    // Disabled until the pane opens; SlidePanelListener enables it only while the pane is open.
    menuList.setEnabled(false);
    inputMethodManager = (InputMethodManager) viewFinder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    // 设置菜单
    this.setupMenu();

    slideButton.setOnClickListener(new SlideButtonClickListener(this));
    menuList.setOnItemClickListener(new MenuItemClickListener(this));
    slidingPane.setPanelSlideListener(new SlidePanelListener(this));
    maskLayout.setOnTouchListener(new MaskTouchListener(this));
    // Alarm updates post a badge refresh to the handler instead of touching views on the
    // notifier's thread.
    AlarmNotifier.getInstance().addUpdateListener(new UnreadCountListener(this));

    MainEventListener unreadListener = new MainEventListener(this);
    EventCenter.getInstance().addListener(unreadListener);

    /** UI任务线程Handler */
    handler = new Handler();
    // Shows the alarms already held, such as the one a notification brought before this screen existed.
    handler.post(new UnreadCountUpdater(new UnreadCountListener(this)));
    // After recreation the fragments are found by tag instead of added again. When other_fragment
    // also exists, the live view ends up inactive and the restored page gets this owner.
    otherFragment = fragmentManager.findFragmentByTag("other_fragment");
    liveViewFragment = fragmentManager.findFragmentByTag("liveview_fragment");
    // A live view fragment restored by the fragment manager is reused instead of adding a second
    // one.
    if (liveViewFragment != null) {
      ((LiveViewFragment) liveViewFragment).setActive(true);
      if (otherFragment != null) {
        ((LiveViewFragment) liveViewFragment).setActive(false);
        ((BaseFragment) otherFragment).setOwner(this);
      }
      currentFragment = (BaseFragment) liveViewFragment;
      ((LiveViewFragment) liveViewFragment).setOwner(this);
    } else {
      // First start: the live view fragment is added to content_layout under the tag that the
      // restore branch looks for.
      transaction = fragmentManager.beginTransaction();
      liveViewFragment = new LiveViewFragment();
      transaction.add(R.id.content_layout, liveViewFragment, "liveview_fragment").commit();
      currentFragment = (BaseFragment) liveViewFragment;
      ((LiveViewFragment) liveViewFragment).setOwner(this);
    }
  }

  /** 设置菜单, 跳过第3和第5项 */
  private void setupMenu() {
    menuTitles = viewFinder.activity.getResources().getStringArray(R.array.menu_titles);
    menuIcons = viewFinder.activity.getResources().obtainTypedArray(R.array.menu_icons);
    menuItems = new ArrayList();

    for (int i = 0; i < menuTitles.length; i++) {
      // Titles 3 and 5 are skipped, so row positions shift: title 4 lands at row 3 and title 6 at
      // row 4, which are the PICTURES and CONFIG ids that switchPage receives.
      if (i != 5 && i != 3) {
        menuItems.add(new MenuEntry(menuTitles[i], menuIcons.getResourceId(i, -1)));
      }
    }
    // Recycled once each kept row's icon id has been read.
    menuIcons.recycle();
    menuAdapter = new MenuAdapter(viewFinder.activity, menuItems);
    menuList.setAdapter(menuAdapter);
    menuAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onExitRequested() {
    // exitApp cancels the logout progress dialog, so showLogoutProgress must have run first.
    viewFinder.activity.exitApp();
  }

  /** 高亮菜单列表中当前页面的选中状态 */
  final void highlightMenuItem(int position) {
    // Exactly one entry is selected when position is in range; an out-of-range position clears
    // them all.
    for (int i = 0; i < menuItems.size(); i++) {
      MenuEntry menuItem = (MenuEntry) menuItems.get(i);
      if (i != position) {
        menuItem.selected = false;
      } else {
        menuItem.selected = true;
      }
    }
  }

  public final void switchPage(int page) {
    // The old page is saved before being overwritten, so the transition logic below knows what to
    // hide.
    previousPage = currentPage;
    currentPage = page;
    // The page id is used directly as the menu row position.
    highlightMenuItem(page);
    menuAdapter.notifyDataSetChanged();
    // The pane and mask close even when the same page is chosen again.
    slidingPane.closePane();
    maskLayout.setVisibility(View.GONE);
    slideButton.setImageResource(R.drawable.menu_selector);

    // Choosing the current page changes no fragments, and replayRequested is left untouched.
    if (previousPage != page) {
      transaction = fragmentManager.beginTransaction();
      // Leaving live view marks it hidden and inactive before another fragment takes its place.
      if (previousPage == BaseFragment.LIVE_VIEW && liveViewFragment != null) {
        ((LiveViewFragment) this.liveViewFragment).onPageHidden();

        ((LiveViewFragment) this.liveViewFragment).setActive(false);
      }
      // The previous non-live fragment is always removed, and leaving playback also resets
      // PlaybackManager.
      if (otherFragment != null) {
        if (previousPage == BaseFragment.PLAYBACK) {
          PlaybackManager.getInstance().reset();
        }
        transaction.hide(otherFragment);
        transaction.remove(otherFragment);
      }

      // The live view fragment is reused and shown if present, or created and added with its tag
      // if not.
      if (BaseFragment.LIVE_VIEW == page) {
        if (liveViewFragment == null) {
          liveViewFragment = new LiveViewFragment();
          transaction.add(R.id.content_layout, liveViewFragment, "liveview_fragment").commit();
        } else {
          transaction.show(liveViewFragment).commit();
        }
        // A requested replay takes the place of the normal onPageShown call.
        if (replayRequested) {
          ((LiveViewFragment) liveViewFragment).replay();
        } else {
          ((LiveViewFragment) liveViewFragment).onPageShown(true);
        }
        ((LiveViewFragment) liveViewFragment).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        ((LiveViewFragment) liveViewFragment).setActive(true);
        ((LiveViewFragment) liveViewFragment).registerResumeCallback();
        ((LiveViewFragment) liveViewFragment).updateViews();
        LiveViewFragment.setCurrentPage(BaseFragment.LIVE_VIEW);
        ((LiveViewFragment) liveViewFragment).setOwner(this);
        currentFragment = (BaseFragment) liveViewFragment;
      } else if (BaseFragment.PLAYBACK == page) {
        pendingFragment = new PlaybackFragment();
        // The live view is hidden and the new page added in the same transaction, so both take
        // effect together.
        transaction.hide(liveViewFragment).add(R.id.content_layout, pendingFragment, "other_fragment").commit();
      } else if (BaseFragment.LOCAL_DEVICE == page) {
        pendingFragment = new LocalDeviceListFragment();
        transaction.hide(liveViewFragment).add(R.id.content_layout, pendingFragment, "other_fragment").commit();
      } else if (BaseFragment.PICTURES == page) {
        pendingFragment = new PictureVideoFragment();
        transaction.hide(liveViewFragment).add(R.id.content_layout, pendingFragment, "other_fragment").commit();
      } else if (BaseFragment.CONFIG == page) {
        pendingFragment = new LocalConfigFragment();
        transaction.hide(liveViewFragment).add(R.id.content_layout, pendingFragment, "other_fragment").commit();
      }
      // On the live view path pendingFragment is null, so otherFragment is cleared and the next
      // switch has nothing to remove.
      otherFragment = pendingFragment;
      if (pendingFragment != null) {
        ((BaseFragment) pendingFragment).setOwner(this);
        currentFragment = (BaseFragment) pendingFragment;
      }
      pendingFragment = null;
      // Cleared here so a replay request applies to one page change only.
      replayRequested = false;
    }
  }
}
