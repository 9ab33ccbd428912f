/*
 * Binds a list of MenuEntry objects to rows: each row shows the entry's icon and title, and the
 * entry's selected flag sets the row's selected state. The list is kept by reference, so changing
 * an entry's flag and then notifying the adapter is how the current page gets marked.
 */
package com.elvoro.Atis.ui.control.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;

import java.util.ArrayList;

/**
 * 侧边菜单列表的适配器, 当前页面的一项显示为选中
 */
final class MenuAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList entries;

	MenuAdapter(Context context, ArrayList entries) {
		this.context = context;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused, and every field is set again, so a row never keeps the
		// previous entry's selection.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
		}
		// Every element must be a MenuEntry; anything else fails this cast.
		MenuEntry entry = (MenuEntry) entries.get(position);
		((ImageView) view.findViewById(R.id.menu_item_icon)).setImageResource(entry.icon);
		((TextView) view.findViewById(R.id.menu_item_title)).setText(entry.title);
		view.setSelected(entry.selected);
		return view;
	}
}
