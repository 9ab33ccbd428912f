package com.elvoro.Atis.ui.control.channel;

import com.elvoro.Atis.ui.control.main.BaseActivity;

/**
 * 通道选择界面的基类; 这类界面可以旋转 (见BaseActivity).
 */
public class BaseChannelActivity extends BaseActivity {
}
