/*
 * SQLiteOpenHelper singleton on "devices.db" with two tables, devices and channels, linked by
 * channels.device_id. Every public method is synchronized on the instance. Rows map to DeviceRow
 * and ChannelSetting through toValues on the way in and text/number on the way out, and writes
 * touching both tables run in one transaction.
 */
package com.elvoro.Atis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.db.model.ChannelSetting;
import com.elvoro.Atis.db.model.DeviceRow;

import java.util.ArrayList;

/**
 * The devices and their channels in the app's SQLite database.
 */
public final class ChannelManager
	extends SQLiteOpenHelper
{
	private static final String DEVICES = "devices";
	private static final String CHANNELS = "channels";
	private static ChannelManager instance;

	private ChannelManager(Context context)
	{
		// Version 1: onCreate builds both tables only when the database file does not exist yet.
		super(context, "devices.db", null, 1);
	}

	public static synchronized ChannelManager getInstance()
	{
		// Built from the application object, so CustomApplication.onCreate must have run.
		if (instance == null)
			instance = new ChannelManager(CustomApplication.getInstance());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Column names here must match the keys in toValues(DeviceRow) and the reads in
		// getDeviceRows; changing one means changing all three.
		db.execSQL("CREATE TABLE devices (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, register_mode INTEGER, address TEXT, port INTEGER,"
			+ " device_domain TEXT, server_address TEXT, server_port INTEGER, user_name TEXT, password TEXT, serial_no TEXT,"
			+ " push_state INTEGER, media_port INTEGER, kind INTEGER, password_state INTEGER, http_port INTEGER)");
		// No foreign key ties channels to devices, so deleteDevice removes a device's channels
		// itself.
		db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER, channel_no INTEGER, name TEXT,"
			+ " type INTEGER, enabled INTEGER, stream_type INTEGER, display_order INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * The id is never written, so inserts get a new AUTOINCREMENT id and updates keep the existing
	 * one.
	 */
	private static ContentValues toValues(DeviceRow row)
	{
		ContentValues values = new ContentValues();
		values.put("name", row.name);
		values.put("register_mode", row.registerMode);
		values.put("address", row.address);
		values.put("port", row.port);
		values.put("device_domain", row.deviceDomain);
		values.put("server_address", row.serverAddress);
		values.put("server_port", row.serverPort);
		values.put("user_name", row.userName);
		values.put("password", row.password);
		values.put("serial_no", row.serialNo);
		values.put("push_state", row.pushState);
		values.put("media_port", row.mediaPort);
		values.put("kind", row.kind);
		values.put("password_state", row.passwordState);
		values.put("http_port", row.httpPort);
		return values;
	}

	private static ContentValues toValues(ChannelSetting setting)
	{
		ContentValues values = new ContentValues();
		values.put("device_id", setting.deviceId);
		values.put("channel_no", setting.channelNo);
		values.put("name", setting.name);
		values.put("type", setting.type);
		// Stored as 1 or 0 and read back as non-zero.
		values.put("enabled", setting.enabled ? 1 : 0);
		values.put("stream_type", setting.streamType);
		values.put("display_order", setting.displayOrder);
		return values;
	}

	private static String text(Cursor cursor, String column)
	{
		// A NULL column reads as "", so loaded rows never hold null strings.
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		return value == null ? "" : value;
	}

	private static int number(Cursor cursor, String column)
	{
		// getInt returns 0 for a NULL column.
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	/** All stored devices in insertion order. */
	public synchronized ArrayList getDeviceRows()
	{
		ArrayList<DeviceRow> rows = new ArrayList<DeviceRow>();
		// Returns a raw list of DeviceRow; ordering by id gives insertion order because
		// AUTOINCREMENT ids only grow.
		Cursor cursor = getReadableDatabase().query(DEVICES, null, null, null, null, null, "id");
		try
		{
			while (cursor.moveToNext())
			{
				DeviceRow row = new DeviceRow();
				row.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
				row.name = text(cursor, "name");
				row.registerMode = number(cursor, "register_mode");
				row.address = text(cursor, "address");
				row.port = number(cursor, "port");
				row.deviceDomain = text(cursor, "device_domain");
				row.serverAddress = text(cursor, "server_address");
				row.serverPort = number(cursor, "server_port");
				row.userName = text(cursor, "user_name");
				row.password = text(cursor, "password");
				row.serialNo = text(cursor, "serial_no");
				row.pushState = number(cursor, "push_state");
				row.mediaPort = number(cursor, "media_port");
				row.kind = number(cursor, "kind");
				row.passwordState = number(cursor, "password_state");
				row.httpPort = number(cursor, "http_port");
				rows.add(row);
			}
		}
		finally
		{
			// Closed in finally, so a missing column, which throws, does not leak the cursor.
			cursor.close();
		}
		return rows;
	}

	/** The device's channels in insertion order. */
	public synchronized ArrayList getChannelSettings(long deviceId)
	{
		ArrayList<ChannelSetting> settings = new ArrayList<ChannelSetting>();
		// The id is bound as an argument rather than pasted into the SQL.
		Cursor cursor = getReadableDatabase().query(CHANNELS, null, "device_id = ?", new String[] { String.valueOf(deviceId) }, null, null, "id");
		try
		{
			while (cursor.moveToNext())
			{
				ChannelSetting setting = new ChannelSetting();
				setting.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
				setting.deviceId = cursor.getLong(cursor.getColumnIndexOrThrow("device_id"));
				setting.channelNo = number(cursor, "channel_no");
				setting.name = text(cursor, "name");
				setting.type = number(cursor, "type");
				setting.enabled = number(cursor, "enabled") != 0;
				setting.streamType = number(cursor, "stream_type");
				setting.displayOrder = number(cursor, "display_order");
				settings.add(setting);
			}
		}
		finally
		{
			cursor.close();
		}
		return settings;
	}

	/**
	 * Inserts the device and its channels in one transaction; the new device id goes into each
	 * channel, and each channel gets its own row id. Returns the device id, or -1.
	 */
	public synchronized long insertDevice(DeviceRow row, ArrayList channelSettings)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			long id = db.insert(DEVICES, null, toValues(row));
			// Returning before setTransactionSuccessful makes endTransaction roll back, so a
			// failed device insert or any failed channel insert leaves no rows at all.
			if (id < 0)
				return -1;
			// Each element must be a ChannelSetting. Example: if the device gets id 5, three
			// settings get deviceId 5 and their own new ids; an empty list stores the device
			// alone.
			for (Object item : channelSettings)
			{
				ChannelSetting setting = (ChannelSetting) item;
				setting.deviceId = id;
				setting.id = db.insert(CHANNELS, null, toValues(setting));
				if (setting.id < 0)
					return -1;
			}
			// Reached only when every insert succeeded; this marks the transaction to be committed
			// by endTransaction.
			db.setTransactionSuccessful();
			return id;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * True only when a row with row.id existed; the whole row is overwritten from row.
	 */
	public synchronized boolean updateDevice(DeviceRow row)
	{
		return getWritableDatabase().update(DEVICES, toValues(row), "id = ?", new String[] { String.valueOf(row.id) }) > 0;
	}

	/** Deletes the device and its channels. */
	public synchronized boolean deleteDevice(long id)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try
		{
			String[] args = new String[] { String.valueOf(id) };
			// Channels go first, inside the same transaction, so either both deletes happen or
			// neither does.
			db.delete(CHANNELS, "device_id = ?", args);
			// The result reflects only the device row; channels with this device_id are removed
			// even when no device row matched.
			boolean deleted = db.delete(DEVICES, "id = ?", args) > 0;
			db.setTransactionSuccessful();
			return deleted;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Matches by row id only; true when a row was removed.
	 */
	public synchronized boolean deleteChannel(ChannelSetting setting)
	{
		return getWritableDatabase().delete(CHANNELS, "id = ?", new String[] { String.valueOf(setting.id) }) > 0;
	}

	/** Updates the channel's row; a channel with no row is inserted and given its new id. */
	public synchronized boolean saveChannel(ChannelSetting setting)
	{
		SQLiteDatabase db = getWritableDatabase();
		// An id above 0 means the row already exists, so it is updated, with no insert if the row
		// is gone. Example: a new setting with id 0 is inserted and then gets its row id.
		if (setting.id > 0)
			return db.update(CHANNELS, toValues(setting), "id = ?", new String[] { String.valueOf(setting.id) }) > 0;
		long id = db.insert(CHANNELS, null, toValues(setting));
		if (id < 0)
			return false;
		setting.id = id;
		return true;
	}
}
