package com.elvoro.Atis.common.constant;

/**
 * Where a listed channel comes from.
 */
public enum ChannelSource
{
}
