package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.RecordInfo;

import java.util.ArrayList;

/**
 * Recording list addressable by item, name or numeric id. Every mutator returns whether it took
 * effect.
 */
public abstract interface RecordRegistry
{
  public abstract boolean addRecordItem(RecordInfo paramRecordInfo);

  public abstract boolean deleteRecordByName(String paramString);

  public abstract ArrayList getRecordList();

  public abstract boolean removeRecordItem(RecordInfo paramRecordInfo);

  public abstract boolean deleteRecordById(long paramLong);

  public abstract boolean hasRecordings();

  public abstract boolean containsRecordId(long paramLong);
}
