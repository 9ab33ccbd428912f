/*
 * Builds a QualityListAdapter over two quality groups and checks the rows it renders under
 * Robolectric: the group and child counts, each group's title and current value, and a divider
 * under every group except the last. It also checks the option rows, where only the selected
 * item's radio image is in selected state. The adapter is called directly with null parents, so no
 * list view is involved.
 */
package com.elvoro.Atis.ui.control.liveview.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elvoro.Atis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The quality list: groups with their current value, options with the selected one marked. */
@RunWith(RobolectricTestRunner.class)
public class QualityListAdapterTest {

	@Test
	public void showsGroupsAndOptionsWithTheSelectedOneMarked() {
		// The boolean given to QualityItem marks the selected option, so "Main" is the row
		// expected to show a selected radio image.
		ArrayList<Object> streams = new ArrayList<Object>(Arrays.asList(new QualityItem("Main", true), new QualityItem("Sub", false)));
		ArrayList<Object> rates = new ArrayList<Object>(Arrays.asList(new QualityItem("25 fps", false)));
		QualityListAdapter adapter = new QualityListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				new QualityGroup("Stream", "Main", QualityType.STREAM, streams),
				new QualityGroup("Frame rate", "25 fps", QualityType.FRAMERATE, rates)));

		assertEquals(2, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		View group = adapter.getGroupView(0, false, null, null);
		// The left label carries a trailing space after the group name, and the exact text
		// compared includes it.
		assertEquals("Stream ", text(group, R.id.quality_custom_list_left_textview));
		assertEquals("Main", text(group, R.id.quality_custom_list_right_textview));
		assertEquals(View.VISIBLE, group.findViewById(R.id.custom_quality_list_group_divider).getVisibility());
		View last = adapter.getGroupView(1, false, null, null);
		assertEquals(View.GONE, last.findViewById(R.id.custom_quality_list_group_divider).getVisibility());

		View main = adapter.getChildView(0, 0, false, null, null);
		assertEquals("Main", text(main, R.id.quality_custom_list_left_textview));
		assertTrue(main.findViewById(R.id.quality_custom_list_radio_imgaview).isSelected());
		// Passing the "Main" row back as convertView checks that a reused row is rebound: its
		// label and selection must change to the second option.
		View sub = adapter.getChildView(0, 1, true, main, null);
		assertEquals("Sub", text(sub, R.id.quality_custom_list_left_textview));
		assertFalse(sub.findViewById(R.id.quality_custom_list_radio_imgaview).isSelected());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
