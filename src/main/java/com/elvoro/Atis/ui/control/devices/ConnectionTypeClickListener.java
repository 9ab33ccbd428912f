/*
 * Handles clicks in the registration-type popup of LocalDeviceInfoActivity, which offers DDNS,
 * IP/domain and IPServer. Picking an option that is not yet selected makes its tag the only
 * selected one. It then records the type on the activity and in AppConfig, and clears some address
 * fields. Every click ends by posting DismissPopupRunnable to close the popup.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

import com.elvoro.Atis.app.config.AppConfig;
import com.elvoro.Atis.common.constant.DeviceType;

/*
 * 本地设备编辑页面连接方式监听器<br> 
 * 监听用户选择“DDNS”、“IP/域名”、“IPServer”注册方式时的状态
 * 
 * **/
final class ConnectionTypeClickListener implements
        View.OnClickListener {

    final LocalDeviceInfoActivity activity;

    ConnectionTypeClickListener(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    /** {@inheritDoc}
     *  */
    @Override
    public void onClick(View v) {
        if (v == this.activity.ddnsLayout) {
            // Reselecting the current type skips all of this, so typed fields are kept and only
            // the popup closes.
            if (!this.activity.ddnsTag.isSelected()) {
                this.activity.ddnsTag.setSelected(true);
                this.activity.ipDomainTag.setSelected(false);
                this.activity.ipServerTag.setSelected(false);
                LocalDeviceInfoActivity.setRegType(this.activity, DeviceType.DDNS);
                
                AppConfig.getInstance().setRegType(DeviceType.DDNS.getValue());
                this.activity.ddnsMarkerEdit.setText("");
            }
        } else if (v == this.activity.ipDomainLayout) {
            if (!this.activity.ipDomainTag.isSelected()) {
                this.activity.ddnsTag.setSelected(false);
                this.activity.ipDomainTag.setSelected(true);
                this.activity.ipServerTag.setSelected(false);
                LocalDeviceInfoActivity.setRegType(this.activity, DeviceType.IP_DOMAIN);

                AppConfig.getInstance().setRegType(DeviceType.IP_DOMAIN.getValue());
                this.activity.ipDomainAddressEdit.setText("");
            }
        } else if (v == this.activity.ipServerLayout) {
            if (!this.activity.ipServerTag.isSelected()) {
                this.activity.ddnsTag.setSelected(false);
                this.activity.ipDomainTag.setSelected(false);
                this.activity.ipServerTag.setSelected(true);
                LocalDeviceInfoActivity.setRegType(this.activity, DeviceType.IPSERVER);

                AppConfig.getInstance().setRegType(DeviceType.IPSERVER.getValue());
                // Switching to IPServer empties both DDNS fields, while each of the other two
                // branches clears one field.
                this.activity.ddnsAddressEdit.setText("");
                this.activity.ddnsMarkerEdit.setText("");
            }
        }
        // The dismiss is queued on the activity's handler rather than run inline. It happens for
        // any clicked view, not only the three layouts.
        this.activity.handler.post(new DismissPopupRunnable(this));
    }
}
