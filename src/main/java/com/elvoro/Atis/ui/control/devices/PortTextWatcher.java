/*
 * Keeps the port field of LocalDeviceInfoActivity from holding 0 or a value above 65535 by
 * restoring the text that was there before the edit. beforeTextChanged saves the old text after
 * every change, and afterTextChanged parses the new text and decides whether to roll back.
 */
package com.elvoro.Atis.ui.control.devices;

import android.text.Editable;
import android.text.TextWatcher;

/*
 * 本地设备编辑页面文本监听器<br> 
 * 用于编辑设备http的端口<br>
 * 端口范围限定在  1-65535 之间<br>
 * UI更新
 * 
 * **/
final class PortTextWatcher implements TextWatcher {

    final LocalDeviceInfoActivity activity;

    private boolean checkChange;

    private String previousText;


    PortTextWatcher(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;

        //为true时检查输入的端口；为false时跳过一次（恢复旧文本引起的变化）
        this.checkChange = true;
    }


    /** {@inheritDoc}
    *  
    * 用户在editTextView上输入字符时，编辑结束后相应
    *  */
    @Override
    public void afterTextChanged(Editable s) {
        if (!this.checkChange) {
            this.checkChange = true;
            return;
        }
        try {
            String portStr = s.toString();
            // Empty or non-numeric text throws here and is caught, so it stays in the field as
            // typed.
            int val = Integer.valueOf(portStr);

            //如果用户输入0，或者越界，恢复为之前的内容
            if (0 == val || val > 0xFFFF) {
                // Example: "8000" edited to "80000" exceeds 65535, so "8000" is put back and the
                // cursor moves to the end. The callback this setText fires sees checkChange false
                // and only resets it.
                this.checkChange = false;
                this.activity.portEdit.setText(this.previousText);
                this.activity.portEdit.setSelection(this.activity.portEdit.length());
            }
        } catch (Exception e) {
        }
    }

    /** {@inheritDoc} */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousText = s.toString();
    }

    /** {@inheritDoc} */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
