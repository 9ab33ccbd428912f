/*
 * Shows one flat list of file names from the capture folder and then the record folder, each block
 * headed by its title string. onCreateView builds the list with an empty adapter, and onResume and
 * refresh rebuild the adapter's contents, so files saved elsewhere appear when the page comes
 * back. When external storage is unavailable, nothing is listed and the empty view explains why.
 */
package com.elvoro.Atis.ui.control.images;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.ui.control.common.PlaybackStatusHelper;
import com.elvoro.Atis.ui.control.main.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图片和录像: 列出抓图目录和录像目录中的文件名; 每次回到页面时重新列出.
 */
public final class PictureVideoFragment extends BaseFragment {

	private ArrayAdapter<String> adapter;
	private TextView emptyView;

	public PictureVideoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page is fixed to portrait and records itself as the current page before its view
		// exists.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		BaseFragment.currentPage = BaseFragment.PICTURES;
		View root = inflater.inflate(R.layout.picture_video_fragment, container, false);
		ListView listView = (ListView) root.findViewById(R.id.picture_video_listview);
		emptyView = (TextView) root.findViewById(R.id.picture_video_empty_textview);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void refresh() {
		// refresh can be called before onCreateView has made the adapter, and then there is
		// nothing to fill.
		if (adapter == null) {
			return;
		}
		adapter.clear();
		// The empty-view text is set on every refresh, so the message shown for an empty list
		// matches its cause.
		if (!PlaybackStatusHelper.isExternalStorageAvailable()) {
			emptyView.setText(R.string.kExternalStoragyDisable);
		} else {
			emptyView.setText(R.string.kNoPicturesOrVideos);
			addFolder(R.string.kPictures, PlayManager.getCaptureFolder());
			addFolder(R.string.kVideos, PlayManager.getRecordFolder());
		}
		adapter.notifyDataSetChanged();
	}

	/** 目录的标题和文件名, 目录为空时不列出 */
	private void addFolder(int titleRes, File folder) {
		// folder.list() returns null when the folder is missing or cannot be read. Both that case
		// and an empty folder add nothing, not even the title.
		String[] names = folder == null ? null : folder.list();
		if (names == null || names.length == 0) {
			return;
		}
		// String order compares case-sensitively, so for example "B.jpg" sorts before "a.jpg".
		Arrays.sort(names);
		adapter.add(getString(titleRes));
		for (String name : names) {
			adapter.add(name);
		}
	}
}
