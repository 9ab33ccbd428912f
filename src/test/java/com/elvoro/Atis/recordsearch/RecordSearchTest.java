/*
 * Checks that recording searches return only the recorded pieces that fall within the asked span,
 * cut to its ends. One search runs on the device after a login, the other through the cloud
 * searcher with a camera's serial. setUp builds one simulated recorder with two channels. Channel
 * 1 holds recordings 10-11, 12-13 and 15-16 hours into a fixed day, and channel 2 one at 20-21.
 * Each search fills the given Channel's records list, and the helpers turn hours into calendars
 * and records into text for comparing.
 */
package com.elvoro.Atis.recordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvoro.Atis.business.api.DeviceLoginBusiness;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.ChannelInfo;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.TimeRange;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** Recording search on the device (HcNetRecordSearcher) and through the cloud (CasRecordSearcher). */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {

	private static final long HOUR = 3600000L;
	/**
	 * Local midnight of a fixed day; every recording and search bound is an hour offset from it,
	 * so results print as wall-clock times in the default zone.
	 */
	private final long day = new GregorianCalendar(2026, 0, 5).getTimeInMillis();

	/**
	 * Fractional hours work: at(10.5) is the day plus 37,800,000 ms, which prints as 10:30.
	 */
	private Calendar at(double hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(day + (long) (hours * HOUR));
		return calendar;
	}

	/** "10:30-11:00 12:00-12:30" */
	private static String ranges(List records) {
		StringBuilder text = new StringBuilder();
		for (Object item : records) {
			TimeRange range = (TimeRange) item;
			// %tR prints start and end as 24-hour HH:MM; each range gets a leading space, removed
			// once by trim, so an empty list gives an empty string.
			text.append(String.format(" %tR-%tR", range.getStart(), range.getEnd()));
		}
		return text.toString().trim();
	}

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		// The login and serial here match those both tests use; record takes a channel number
		// counted from 1, then start and end in ms.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Pass1234").serial("DS-7104").channels(2, 0, 0)
				.record(1, day + 10 * HOUR, day + 11 * HOUR).record(1, day + 12 * HOUR, day + 13 * HOUR)
				.record(1, day + 15 * HOUR, day + 16 * HOUR).record(2, day + 20 * HOUR, day + 21 * HOUR);
	}

	@Test
	public void deviceSearchReturnsRecordingsClippedToTheSpan() {
		DeviceLoginBusiness login = DeviceLoginManager.getInstance();
		login.init(RuntimeEnvironment.getApplication());
		DeviceInfo device = new DeviceInfo();
		device.setName("nvr");
		device.registerMode = DeviceType.IP_DOMAIN;
		device.address = "127.0.0.1";
		device.port = 8000;
		device.setUserName("admin");
		device.setPassword("Pass1234");
		assertTrue(login.loginDevice(device));

		Channel first = device.getChannelList().get(0);
		// The span 10:30-12:30 overlaps the 10-11 and 12-13 recordings, each cut to the span;
		// 15-16 lies outside.
		assertTrue(HcNetRecordSearcher.getInstance().searchRecords(device.userId, first, at(10.5), at(12.5)));
		assertEquals("10:30-11:00 12:00-12:30", ranges(first.records));

		Channel second = device.getChannelList().get(1);
		// Channel 2 only records 20-21, so the same span finds nothing: the search returns false
		// and leaves its error code with ErrorReporter.
		assertFalse(HcNetRecordSearcher.getInstance().searchRecords(device.userId, second, at(10.5), at(12.5)));
		assertEquals(5300, ErrorReporter.getInstance().getLastError());
	}

	@Test
	public void cloudSearchReturnsRecordingsClippedToTheSpan() {
		ChannelInfo camera = new ChannelInfo("DS-7104", "key");
		Channel query = new Channel();
		// A camera with no operation code or server address is refused with a different code.
		assertFalse(CasRecordSearcher.searchRecords(camera, query, at(0), at(24), 1));
		assertEquals(5606, ErrorReporter.getInstance().getLastError());

		camera.operationCode = "code";
		camera.serverIp = "127.0.0.1";
		// Once both are set, 12:30-15:30 on channel 1 yields the 12-13 and 15-16 recordings cut to
		// the span.
		assertTrue(CasRecordSearcher.searchRecords(camera, query, at(12.5), at(15.5), 1));
		assertEquals("12:30-13:00 15:00-15:30", ranges(query.records));

		// The recorder has only two channels, so channel 3 fails; only a code other than the
		// no-recordings one is required.
		assertFalse(CasRecordSearcher.searchRecords(camera, query, at(0), at(24), 3));
		assertTrue(ErrorReporter.getInstance().getLastError() != 5300);
		// 16:00-19:00 falls between recordings; 15-16 ends exactly at the span's start and doesn't
		// count, giving the same code as the empty device search.
		assertFalse(CasRecordSearcher.searchRecords(camera, query, at(16), at(19), 1));
		assertEquals(5300, ErrorReporter.getInstance().getLastError());
	}
}
