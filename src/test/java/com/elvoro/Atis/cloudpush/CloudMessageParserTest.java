/*
 * Feeds alarm intents straight to CloudMessageParser.parseAlarm, without a broadcast, and checks
 * either the CloudAlarmMessage it builds or the null it returns. The parser looks up the serial in
 * the info extra among the stored devices, so each test first stores one through pushedDevice. The
 * default time zone is set to +01:00 in setUp and put back in tearDown, because it is JVM-wide and
 * would otherwise leak into other tests.
 */
package com.elvoro.Atis.cloudpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.keys.IntentExtraKeys;
import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Alarm broadcasts as the receiver hands them to the parser: type, channel and time-zone rules. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageParserTest {

	/**
	 * Read when the instance is built, before setUp changes the zone, so tearDown can restore the
	 * original.
	 */
	private final TimeZone savedZone = TimeZone.getDefault();
	private Context context;
	/**
	 * Gives each stored device its own port; the config manager refuses a second device at the
	 * same address and port with 5101.
	 */
	private int stored = 0;

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		context = RuntimeEnvironment.getApplication();
		// A fixed phone zone keeps the expected times the same on every machine that runs the
		// tests.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(savedZone);
	}

	/** A stored device with push on and one channel (number 1, "Door"). */
	private DeviceInfo pushedDevice(String serialNo, int kind) {
		DeviceInfo d = new DeviceInfo();
		d.setName("parser " + serialNo);
		d.address = "127.0.0.1";
		d.port = 8000 + stored++;
		d.setUserName("admin");
		d.setSerialNo(serialNo);
		// kind 1 is the device that may report a channel it does not list; with 0 the channel must
		// exist.
		d.kind = kind;
		d.pushState = 1;
		d.addChannel(new Channel(0, "Door", 1, 1, true));
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(d));
		return d;
	}

	private CloudAlarmMessage parse(String type, String info) {
		Intent intent = new Intent("com.elvoro.Atis.app.receiver.CloudMessageReceiver");
		intent.putExtra(IntentExtraKeys.KEY_ALARM_TYPE, type);
		intent.putExtra(IntentExtraKeys.KEY_ALARM_INFO, info);
		// The parser is called directly, so no package has to be set on the intent.
		return CloudMessageParser.getInstance().parseAlarm(context, intent);
	}

	/**
	 * Formats in UTC so the assertions check the absolute instant of getAppTime, whatever zone is
	 * the default.
	 */
	private static String utc(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(millis);
	}

	@Test
	public void deviceTimeIsTurnedIntoThePhonesZone() {
		pushedDevice("TZ0001", 0);
		CloudAlarmMessage east = parse("VMD", "TZ0001,2026-03-01T10:00:00+08:00,1,V5.3");
		assertEquals(context.getString(R.string.kMotionDetectionAlarm), east.getMessageType());
		// VMD gives index 0 here and videoloss gives 2 below; the type is matched without regard
		// to case.
		assertEquals(0, east.getTypeIndex());
		assertEquals("Door", east.getChannelName());
		assertEquals("V5.3", east.getVersion());
		// 10:00 at +08:00 is 02:00 UTC, shown as 03:00 on a phone at +01:00
		assertEquals("2026-03-01 02:00:00", utc(east.getAppTime()));

		// 10:00 at -05:00 is 15:00 UTC.
		assertEquals("2026-03-01 15:00:00", utc(parse("io", "TZ0001,2026-03-01T10:00:00-05:00,1,V5.3").getAppTime()));
		CloudAlarmMessage zulu = parse("videoloss", "TZ0001,2026-03-01T10:00:00Z,1,V5.3");
		// Z means UTC, so the time passes through unchanged.
		assertEquals("2026-03-01 10:00:00", utc(zulu.getAppTime()));
		assertEquals(2, zulu.getTypeIndex());

		// a phone in summer time: the zone's whole offset that day counts, not only its standard one
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		assertEquals("2026-07-01 02:00:00", utc(parse("vmd", "TZ0001,2026-07-01T10:00:00+08:00,1,V5.3").getAppTime()));
	}

	@Test
	public void channelMustBelongToTheDeviceUnlessItIsACloudDevice() {
		pushedDevice("CH0001", 0);
		pushedDevice("CH0002", 1);
		assertNotNull(parse("vmd", "CH0001,2026-03-01T10:00:00Z,1,V5"));
		// CH0001 only has channel 1, so an alarm for channel 2 is dropped.
		assertNull(parse("vmd", "CH0001,2026-03-01T10:00:00Z,2,V5"));
		// For the kind 1 device the unknown channel 2 is accepted and kept as it was sent.
		CloudAlarmMessage cloud = parse("vmd", "CH0002,2026-03-01T10:00:00Z,2,V5");
		assertEquals(2, cloud.getChannelNo());
		assertEquals(1, cloud.getDeviceKind());
	}

	@Test
	public void unknownTypeOrDeviceOrPushOffIsIgnored() {
		DeviceInfo d = pushedDevice("IG0001", 0);
		// A type with no mapping gives null even though the device is valid.
		assertNull(parse("doorbell", "IG0001,2026-03-01T10:00:00Z,1,V5"));
		assertNull(parse("vmd", "NOSUCHDEV,2026-03-01T10:00:00Z,1,V5"));
		// Changing the field on the stored object is enough; the parser sees it without the device
		// being saved again.
		d.pushState = 0;
		assertNull(parse("vmd", "IG0001,2026-03-01T10:00:00Z,1,V5"));
	}
}
