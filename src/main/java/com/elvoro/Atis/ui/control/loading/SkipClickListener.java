/*
 * Handles the guide's skip button. When the guide comes from loading, it repeats LoadingTask's
 * routing: main screen if a country is chosen, country selection for HIK_ONLINE_DDNS, main screen
 * for NO_DDNS, and an exception for other modes. Otherwise it only closes the guide.
 */
package com.elvoro.Atis.ui.control.loading;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.config.DdnsMode;
import com.elvoro.Atis.ui.control.loading.country.SelectCountryActivity;

final class SkipClickListener implements View.OnClickListener
{
  final NewFeatureActivity activity;

  SkipClickListener(NewFeatureActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    if (this.activity.fromLoadingActivity) {
        boolean countrySelected = CloudAddressManager.getInstance().hasCountrySelected();

      if (countrySelected) {
          LoadingRouter.getInstance();
          LoadingRouter.startMainActivity(this.activity, this.activity.fromNotification);
      } else {
          DdnsMode ddnsMode = CloudConfig.ddnsMode;

          if (ddnsMode == DdnsMode.HIK_ONLINE_DDNS) {
            Intent intent = new Intent();
              intent.setClass(this.activity, SelectCountryActivity.class);
              intent.putExtra("is_from_notification", this.activity.fromNotification);
              this.activity.startActivity(intent);
              // The guide is finished, so back from country selection skips it.
              this.activity.finish();
          } else if (ddnsMode == DdnsMode.NO_DDNS) {
              LoadingRouter.getInstance();
              LoadingRouter.startMainActivity(this.activity, this.activity.fromNotification);
          } else {
              throw new RuntimeException("选择国家流程不正确");
          }
      }
    } else {
      // When the guide was opened from elsewhere, finishing returns to the screen that launched
      // it.
      this.activity.finish();
    }
  }
}
