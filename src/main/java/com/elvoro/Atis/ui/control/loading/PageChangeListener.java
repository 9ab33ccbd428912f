/*
 * Keeps the guide's page indicator in step with the ViewPager by passing each newly selected
 * position to it; the scroll callbacks do nothing.
 */
package com.elvoro.Atis.ui.control.loading;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{
  final NewFeatureActivity activity;

  PageChangeListener(NewFeatureActivity activity)
  {
    this.activity = activity;
  }

  public final void onPageScrollStateChanged(int state) {
  }

  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public final void onPageSelected(int position) {
    this.activity.indicator.setSelectIndex(position);
  }
}
