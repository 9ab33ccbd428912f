/*
 * Wraps a RootActivity so other classes can look up its views by id through findView.
 */
package com.elvoro.Atis.ui.control.main;

import android.view.View;

public final class ActivityViewFinder {
	
	RootActivity activity;
	
	public ActivityViewFinder(RootActivity activity) {
		this.activity = activity;
	}
	
	public final View findView(int id) {
		return this.activity.findViewById(id);
	}
}
