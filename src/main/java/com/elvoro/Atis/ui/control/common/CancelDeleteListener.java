package com.elvoro.Atis.ui.control.common;

import android.content.DialogInterface;

/**
 * 确认删除对话框的“取消”按钮：什么也不删除
 */
public final class CancelDeleteListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
