/*
 * Caches the check box, name and details views of one scan result row for ScanResultAdapter,
 * stored in the row's tag.
 */
package com.elvoro.Atis.ui.control.devices;

import android.widget.TextView;

import com.elvoro.Atis.ui.component.AlwaysMarqueeTextView;
import com.elvoro.Atis.ui.component.ScanRusultCheckBox;

final class ScanResultViewHolder
  
{
  final ScanResultAdapter adapter;

  ScanRusultCheckBox checkBox;

  AlwaysMarqueeTextView nameText;

  TextView infoText;

  ScanResultViewHolder(ScanResultAdapter scanresultadapter)
  {
    adapter = scanresultadapter;
  }
}
