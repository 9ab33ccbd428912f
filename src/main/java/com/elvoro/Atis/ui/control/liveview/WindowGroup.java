/*
 * Owns the PlayWindow list and adds each window's view as a child, in index order. selectedIndex
 * and splitMode together decide which windows are visible: applySplitMode shows the block of
 * mode*mode consecutive indices that holds the selected one. Every window, hidden or not, is
 * measured to one cell and laid out at its place within its page.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The play windows of a page, laid out by the split mode (1, 2x2, 3x3, 4x4). A tap selects a
 * window; the grid shown is the page that holds the selected window.
 */
public final class WindowGroup extends ViewGroup {

	private final ArrayList<PlayWindow> windows = new ArrayList<PlayWindow>();
	private final SplitController splitController;
	private int splitMode = 1;
	private int selectedIndex = 0;

	public WindowGroup(Context context, int windowCount) {
		super(context);
		splitController = new SplitController(this);
		for (int i = 0; i < windowCount; i++) {
			PlayWindow window = new PlayWindow(context, i);
			window.windowView.setOnClickListener(new WindowClickListener(this, i));
			windows.add(window);
			addView(window.windowView);
		}
		selectWindow(0);
	}

	public SplitController getSplitController() {
		return splitController;
	}

	public int getSplitMode() {
		return splitMode;
	}

	public int getWindowCount() {
		return windows.size();
	}

	public PlayWindow getWindow(int index) {
		return windows.get(index);
	}

	public PlayWindow getSelectedWindow() {
		// Null only for a group created with no windows.
		return windows.isEmpty() ? null : windows.get(selectedIndex);
	}

	public void selectWindow(int index) {
		selectedIndex = index;
		for (PlayWindow window : windows) {
			window.windowView.setSelected(window.index == index);
		}
		// Reapplying the current mode moves the grid to the page holding the newly selected
		// window.
		applySplitMode(splitMode);
	}

	final void applySplitMode(int mode) {
		splitMode = mode;
		int count = mode * mode;
		// Integer division rounds down to the page start. In mode 2 a page holds 4 windows, so
		// selecting window 6 gives first 4 and shows windows 4 to 7.
		int first = selectedIndex / count * count;
		for (PlayWindow window : windows) {
			boolean shown = window.index >= first && window.index < first + count;
			window.windowView.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (PlayWindow window : windows) {
			window.windowView.measure(MeasureSpec.makeMeasureSpec(width / splitMode, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height / splitMode, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Integer division leaves the remainder pixels unused at the right and bottom; for
		// example, width 1000 in mode 3 gives cells 333 wide.
		int cellWidth = (r - l) / splitMode;
		int cellHeight = (b - t) / splitMode;
		int count = splitMode * splitMode;
		for (PlayWindow window : windows) {
			// A window's cell is its position within its page. In mode 2, window 6 takes cell 2,
			// so left is 0 and top is one cell down.
			int cell = window.index % count;
			int left = cell % splitMode * cellWidth;
			int top = cell / splitMode * cellHeight;
			window.windowView.layout(left, top, left + cellWidth, top + cellHeight);
		}
	}
}
