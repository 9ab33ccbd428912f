package com.elvoro.Atis.entity;

/**
 * A recording entry of RecordRegistry.
 */
public final class RecordInfo
{
}
