/*
 * Searches the recordings of one device channel through CASClient and stores the found time ranges
 * on a Channel. searchRecords builds the server, device and query structures from ChannelInfo,
 * then fetches results page by page. Each new page starts at the stop time of the last record
 * received, until the server reports completion, the query is stopped or an error occurs. Record
 * times travel as 16-character strings written by formatTime and read back by parseTime, both in
 * the default time zone. The result is then clamped to the requested window.
 */
package com.elvoro.Atis.recordsearch;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.ChannelInfo;
import com.elvoro.Atis.entity.TimeRange;
import com.elvoro.Atis.entity.channel.Channel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public final class CasRecordSearcher extends TimeRangeHelper {

    private static CasRecordSearcher instance = null;

    public static synchronized CasRecordSearcher getInstance() {
        if (instance == null) {
            instance = new CasRecordSearcher();
        }
        return instance;
    }

    /**
     * The pattern uses ',' and '.' as placeholders that become 'T' and 'Z', giving the
     * 16-character form yyyyMMddTHHmmssZ. Fields are taken in the default time zone, not the
     * Calendar's own zone.
     */
    private static String formatTime(Calendar time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd,HHmmss.");
        return sdf.format(time.getTime()).replace(',', 'T').replace('.', 'Z');
    }

    private static Calendar parseTime(String timeString) {
        Calendar calendar = null;
        // Positions follow formatTime's layout: index 8 holds 'T' and index 15 holds 'Z', and both
        // are skipped. Any other length returns null.
        if (timeString != null && timeString.length() == 16) {
            int year = Integer.valueOf(timeString.substring(0, 4));
            int mon = Integer.valueOf(timeString.substring(4, 6));
            int day = Integer.valueOf(timeString.substring(6, 8));
            int hour = Integer.valueOf(timeString.substring(9, 11));
            int min = Integer.valueOf(timeString.substring(11, 13));
            int sec = Integer.valueOf(timeString.substring(13, 15));

            calendar = new GregorianCalendar(year, mon - 1, day, hour, min, sec);
        }
        return calendar;
    }

    private static void appendRecords(List records, LinkedList timeRanges) {

        for (int i = 0; i < records.size(); ++i) {
            ST_FINDFILE_V17 record = (ST_FINDFILE_V17) records.get(i);

            Calendar recordStart = parseTime(record.szStartTime);
            Calendar recordEnd = parseTime(record.szStopTime);

            timeRanges.add(new TimeRange(recordStart, recordEnd));
        }
    }

    public static boolean searchRecords(ChannelInfo cInfo, Channel recordQuery, Calendar startTime,
            Calendar endTime, int channelNo) {

        if (cInfo == null || recordQuery == null || cInfo.operationCode == null) {

            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        // stopped is cleared first so a stop from an earlier search does not end this one; the
        // loop checks it before every page.
        recordQuery.stopped = false;
        recordQuery.records.clear();

        // 获取登录成功后的session id
        String session = Shipin7NetSDK.getSessionId();

        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = cInfo.serverIp;
        serverInfo.nServerPort = cInfo.serverPort;

        ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = cInfo.getDeviceSerial();

        ST_SEARCH_RECORD_INFO searchInfo = new ST_SEARCH_RECORD_INFO();
        // A negative channelNo means the channel number stored on recordQuery is used.
        if (channelNo < 0) {
            searchInfo.iChannelNo = recordQuery.channelNo;
        } else {
            searchInfo.iChannelNo = channelNo;
        }

        searchInfo.szDevSerial = cInfo.getDeviceSerial();
        searchInfo.iRecordType = 0xff;
        searchInfo.szRes = "";
        searchInfo.iSearchType = 1;
        String start = formatTime(startTime);
        String stop = formatTime(endTime);
        searchInfo.szStartTime = start;
        searchInfo.szStopTime = stop;

        LinkedList timeRanges = new LinkedList();
        List find_result = new ArrayList();

        while (!recordQuery.stopped) {
            // Operation code, key and encryption type are reloaded from cInfo every round, so each
            // page request carries cInfo's current values.
            devInfo.szOperationCode = cInfo.operationCode;
            devInfo.szKey = cInfo.getKey();
            devInfo.enEncryptType = cInfo.encryptType;

            // 本轮查询的录像列表
            List pageRecords = new ArrayList();

            // 每轮查询的开始时间应该是上一轮最后一份录像的结束时间
            if (find_result.size() != 0) {
                // Each page restarts at the previous page's last stop time, so the next request
                // continues where the last one ended.
                searchInfo.szStartTime = ((ST_FINDFILE_V17) find_result.get(find_result.size() - 1)).szStopTime;
            }
            int iResult = CASClient.getInstance().serchRecordFileEx(serverInfo, session, devInfo, searchInfo, 100,
                    pageRecords, true);

            // 0: 成功, 没有搜索完成
            if (0 == iResult) {
                if (pageRecords != null && pageRecords.size() > 0) {
                    find_result.addAll(pageRecords);
                    appendRecords(pageRecords, timeRanges);
                }
                continue;
                // 1: 成功, 搜索完成
            } else if (1 == iResult) {
                if (pageRecords != null && pageRecords.size() > 0) {
                    find_result.addAll(pageRecords);
                    appendRecords(pageRecords, timeRanges);
                }
                break;
                // 其他: 失败, 获取录像文件列表失败
            } else {
                // Any other result aborts: ranges already gathered are discarded, and recordQuery
                // keeps its cleared record list.
                ErrorReporter.getInstance().reportCasError(CASClient.getInstance().getLastError());
                return false;
            }
        }

        // Only the outer edges are clamped, raising the first start to startTime and lowering the
        // last end to endTime, so the stored span never exceeds the requested window.
        if (!timeRanges.isEmpty()) {

            setAtLeast(((TimeRange) timeRanges.get(0)).getStart(), startTime);

            setAtMost(((TimeRange) timeRanges.get(timeRanges.size() - 1)).getEnd(), endTime);

            recordQuery.setRecords(timeRanges);
            recordQuery.setStartTime(((TimeRange) timeRanges.get(0)).getStart());
            recordQuery.setEndTime(((TimeRange) timeRanges.get(timeRanges.size() - 1)).getEnd());
            return true;
        }

        // Reached when nothing was found, including a search stopped before any page arrived.
        ErrorReporter.getInstance().setLastError(5300);
        return false;
    }
}
