/*
 * Runnable that WheelView posts to itself; each run moves the wheel one item toward its target.
 */
package com.elvoro.Atis.ui.component.wheel;

/**
 * 滚轮动画: 每隔STEP_DELAY毫秒移动一项, 直到目标项.
 */
final class WheelAnimation implements Runnable {

	/**
	 * Delay between animation steps, in milliseconds.
	 */
	static final long STEP_DELAY = 30;

	final WheelView wheel;

	WheelAnimation(WheelView wheelView) {
		wheel = wheelView;
	}

	@Override
	public final void run() {
		wheel.animationStep();
	}
}
