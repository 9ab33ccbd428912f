/*
 * Pages the new-feature guide, building a fresh GuideFragment for each ViewPager position.
 */
package com.elvoro.Atis.ui.control.loading;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class GuidePagerAdapter extends FragmentPagerAdapter
{
  final NewFeatureActivity activity;

  public GuidePagerAdapter(NewFeatureActivity activity, FragmentManager fm)
  {
    super(fm);
    this.activity = activity;
  }

  public final int getCount()
  {
    // Six pages, matching the indicator count and the skip button on index 5.
    return 6;
  }

  public final Fragment getItem(int position)
  {
    return NewFeatureActivity.GuideFragment.newInstance(position);
  }
}
