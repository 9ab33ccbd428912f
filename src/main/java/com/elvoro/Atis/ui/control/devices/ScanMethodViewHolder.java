/*
 * Caches the icon, label and divider views of one menu row, so ScanMethodAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.elvoro.Atis.ui.control.devices;

import android.widget.ImageView;
import android.widget.TextView;

final class ScanMethodViewHolder
  
{
  final ScanMethodAdapter adapter;

  ImageView iconView;

  ImageView divider;

  TextView labelText;

  ScanMethodViewHolder(ScanMethodAdapter scannermenuadapter)
  {
    super();
    adapter = scannermenuadapter;
  }
}
