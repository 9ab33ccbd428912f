/*
 * Checks the pictures and videos page of the main screen. One captured picture and one recorded
 * video are created in PlayManager's capture and record folders, the page is opened from the side
 * menu, and each adapter item's toString is read back. A second picture is added while the
 * activity is stopped, to check that the list is rebuilt when the activity comes back.
 */
package com.elvoro.Atis.ui.control.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The pictures and videos page as the main screen opens it from the menu. */
@RunWith(RobolectricTestRunner.class)
public class PictureVideoFragmentTest {

	/**
	 * Collects toString of every adapter item, section headers included, so a whole list can be
	 * compared as one string.
	 */
	private static ArrayList<String> rows(RootActivity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.picture_video_listview)).getAdapter();
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	@Test
	public void listsCapturedPicturesAndRecordedVideosAndFilesAddedWhileAway() throws Exception {
		// Marks external storage as mounted before the folders are made and the files created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PlayManager.getCaptureFolder().mkdirs();
		PlayManager.getRecordFolder().mkdirs();
		new File(PlayManager.getCaptureFolder(), "NVR_1_20240510080000.jpg").createNewFile();
		new File(PlayManager.getRecordFolder(), "NVR_2_20240510090000.mp4").createNewFile();
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity main = controller.get();
		((ListView) main.findViewById(R.id.menu_control_list)).performItemClick(null, BaseFragment.PICTURES, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BaseFragment.PICTURES, BaseFragment.currentPage);
		// Each section header is followed by its files: "Pictures", then the jpg, then "Videos",
		// then the mp4.
		assertEquals("[Pictures, NVR_1_20240510080000.jpg, Videos, NVR_2_20240510090000.mp4]", rows(main).toString());

		controller.pause().stop();
		// A picture created while stopped, here at 08:15 after the 08:00 one, appears in the
		// Pictures section after restart and resume.
		new File(PlayManager.getCaptureFolder(), "NVR_1_20240510081500.jpg").createNewFile();
		controller.restart().resume();
		assertEquals("[Pictures, NVR_1_20240510080000.jpg, NVR_1_20240510081500.jpg, Videos, NVR_2_20240510090000.mp4]",
				rows(main).toString());
	}
}
