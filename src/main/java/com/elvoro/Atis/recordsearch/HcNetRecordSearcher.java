/*
 * Searches a channel's recordings over an HCNetSDK login and stores the found time ranges on the
 * Channel. searchRecords opens a find handle from a NET_DVR_FILECOND built from the channel and
 * the requested window. It then polls NET_DVR_FindNextFile_V30 until the SDK reports the end, the
 * channel is stopped or an error occurs. The handle is closed on every path after it opens.
 * Collected ranges are clamped to the window before they are stored.
 */
package com.elvoro.Atis.recordsearch;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.business.api.RecordSearcher;
import com.elvoro.Atis.entity.TimeRange;
import com.elvoro.Atis.entity.channel.Channel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;

public final class HcNetRecordSearcher extends TimeRangeHelper implements RecordSearcher {

    private static RecordSearcher instance = null;

    public static synchronized RecordSearcher getInstance() {
        if (instance == null) {
            instance = new HcNetRecordSearcher();
        }
        return instance;
    }

    /**
     * Subtracting 1 converts to Calendar's 0-based month. A new calendar is built on each call, so
     * reusing findData does not change ranges already stored.
     */
    private static Calendar toCalendar(NET_DVR_TIME time) {

        return new GregorianCalendar(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute,
                time.dwSecond);

    }

    @Override
    public boolean searchRecords(int userID, Channel channelInfo, Calendar startTime, Calendar endTime) {

        // A userID of -1 is rejected here without setting an error code, unlike the other failure
        // paths.
        if (-1 == userID || channelInfo == null) {
            return false;
        }
        // Clearing stopped first keeps an earlier stop from ending this search; the loop checks it
        // before every poll.
        channelInfo.stopped = false;
        channelInfo.records.clear();

        // 用来存放搜索到的时间段
        LinkedList timeRanges = new LinkedList();

        // 设置录像文件查找定义
        NET_DVR_FILECOND filecond = new NET_DVR_FILECOND();

        // 通道号
        filecond.lChannel = channelInfo.channelNo;
        // 录像文件类型（包括普通定时，报警等录像）
        filecond.dwFileType = 0xff;
        // 是否锁定（0-未锁定 1-锁定）
        filecond.dwIsLocked = 0xff;
        // 是否按卡号搜索（0-按文件搜索 1-按卡号搜索）
        filecond.dwUseCardNo = 0;

        // 开始时间
        filecond.struStartTime.dwYear = startTime.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1; hours come from the 24-hour HOUR_OF_DAY field.
        filecond.struStartTime.dwMonth = startTime.get(Calendar.MONTH) + 1;
        filecond.struStartTime.dwDay = startTime.get(Calendar.DAY_OF_MONTH);
        filecond.struStartTime.dwHour = startTime.get(Calendar.HOUR_OF_DAY);
        filecond.struStartTime.dwMinute = startTime.get(Calendar.MINUTE);
        filecond.struStartTime.dwSecond = startTime.get(Calendar.SECOND);

        // 结束时间
        filecond.struStopTime.dwYear = endTime.get(Calendar.YEAR);
        filecond.struStopTime.dwMonth = endTime.get(Calendar.MONTH) + 1;
        filecond.struStopTime.dwDay = endTime.get(Calendar.DAY_OF_MONTH);
        filecond.struStopTime.dwHour = endTime.get(Calendar.HOUR_OF_DAY);
        filecond.struStopTime.dwMinute = endTime.get(Calendar.MINUTE);
        filecond.struStopTime.dwSecond = endTime.get(Calendar.SECOND);

        // 开始查找录像文件
        int findHandle = HCNetSDK.getInstance().NET_DVR_FindFile_V30(userID, filecond);
        if (-1 == findHandle) {
            // 获取错误代码
            ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        NET_DVR_FINDDATA_V30 findData = new NET_DVR_FINDDATA_V30();
        while (!channelInfo.stopped) {
            int findStatus = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(findHandle, findData);

            // Status 1000 delivers one record in findData. 1001 closes the handle and fails with
            // the same code as an empty result. 1003 leaves the loop normally, and any other
            // status fails with the SDK's error.
            if (1000 == findStatus) {

                // 设置录像文件发开始时间
                Calendar recordStart = toCalendar(findData.struStartTime);

                // 设置录像文件的结束时间
                Calendar recordEnd = toCalendar(findData.struStopTime);

                timeRanges.add(new TimeRange(recordStart, recordEnd));

            } else if (1002 == findStatus) {
                // 正在查找请等待
                try {
                    // The 10 ms sleep keeps polling from spinning; an interrupt is only printed,
                    // and polling continues.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (1001 == findStatus) {
                HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
                ErrorReporter.getInstance().setLastError(5300);
                return false;
            } else if (1003 == findStatus) {
                break;
            } else {
                // 获取文件信息失败
                int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
                ErrorReporter.getInstance().setLastError(errorCode);
                return false;
            }
        }
        // Reached after the last file or after a stop; ranges found before a stop are still
        // stored.
        HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
        if (!timeRanges.isEmpty()) {
            setAtLeast(((TimeRange) timeRanges.get(0)).getStart(), startTime);
            setAtMost(((TimeRange) timeRanges.get(timeRanges.size() - 1)).getEnd(), endTime);
            channelInfo.setRecords(timeRanges);
            // 初始化录像的开始时间
            channelInfo.setStartTime(((TimeRange) timeRanges.get(0)).getStart());
            // 初始化录像的结束时间
            channelInfo.setEndTime(((TimeRange) timeRanges.get(timeRanges.size() - 1)).getEnd());
            return true;
        }
        ErrorReporter.getInstance().setLastError(5300);
        return false;
    }

}
