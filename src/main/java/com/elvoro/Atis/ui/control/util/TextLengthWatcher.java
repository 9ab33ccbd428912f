/*
 * Cuts text typed into an EditText back to maxLength characters after each change.
 */
package com.elvoro.Atis.ui.control.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的字符个数，超出的部分被删除
 */
public final class TextLengthWatcher implements TextWatcher {

	private final int maxLength;

	final EditText editText;

	public TextLengthWatcher(int maxLength, EditText editText) {
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			// With maxLength 10 and 13 characters, characters 10 to 12 are removed and the caret
			// is set at 10; the delete calls afterTextChanged again, which then finds the length
			// within bounds.
			s.delete(maxLength, s.length());
			editText.setSelection(maxLength);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
