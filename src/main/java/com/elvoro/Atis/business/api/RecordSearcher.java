/*
 * Contract for searching one channel's recordings between two times, given the user ID of the
 * device login.
 */
package com.elvoro.Atis.business.api;

import com.elvoro.Atis.entity.channel.Channel;

import java.util.Calendar;

/**
 * Searches a channel's recordings; found ranges are put into the channel.
 */
public interface RecordSearcher {

	boolean searchRecords(int userID, Channel channelInfo, Calendar startTime, Calendar endTime);
}
