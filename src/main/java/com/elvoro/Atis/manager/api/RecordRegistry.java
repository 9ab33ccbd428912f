/*
 * Contract for a list of RecordInfo items, with adding, removal by instance, name or id, an id
 * membership check, an emptiness check and retrieval of the whole list.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.RecordInfo;

import java.util.ArrayList;

public abstract interface RecordRegistry
{
  public abstract boolean addRecordItem(RecordInfo record);

  public abstract boolean deleteRecordByName(String name);

  public abstract ArrayList getRecordList();

  public abstract boolean removeRecordItem(RecordInfo record);

  public abstract boolean deleteRecordById(long id);

  public abstract boolean hasRecordings();

  public abstract boolean containsRecordId(long id);
}
