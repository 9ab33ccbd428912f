/*
 * Keeps an in-memory list of DeviceInfo configs, each holding its Channel objects, mirrored from
 * the rows ChannelManager stores. The private constructor loads every device row and its channel
 * settings once, and getInstance hands out the single instance. Config inserts and removals go to
 * ChannelManager first and touch the list only when that succeeds, while validation in
 * isConfigInvalid, conflictsWithExisting and canAddConfig records an error code through
 * ErrorReporter and returns false. The lock object guards configs and each listener list is
 * guarded by its own monitor; updateConfig takes lock and then deviceChangedListeners, in that
 * order. Removing a config also clears that device id from ChannelDataManager and
 * ChannelStateManager.
 */
package com.elvoro.Atis.manager.impl;

import android.text.TextUtils;

import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.db.ChannelManager;
import com.elvoro.Atis.db.model.ChannelSetting;
import com.elvoro.Atis.db.model.DeviceRow;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.manager.api.ChannelChangedListener;
import com.elvoro.Atis.manager.api.ChannelRemovedListener;
import com.elvoro.Atis.manager.api.DeviceChangedListener;
import com.elvoro.Atis.manager.api.DeviceConfigManager;
import com.elvoro.Atis.manager.channel.ChannelDataManager;
import com.elvoro.Atis.manager.state.ChannelStateManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceConfigManagerImpl
  implements DeviceConfigManager
{
  /**
   * Created on the first getInstance call; because the constructor reads the database, that first
   * call also pays for the load.
   */
  private static DeviceConfigManagerImpl instance;
  /**
   * DeviceInfo objects in load or insertion order; every public method except canAddConfig takes
   * lock before touching it, and the private helpers that iterate it run only under lock or from
   * the constructor.
   */
  private final ArrayList configs = new ArrayList();
  /**
   * Each listener list is synchronized on itself both when a listener is added and while
   * notifying, so a registration cannot interleave with a notification pass over the same list.
   */
  private final ArrayList channelChangedListeners = new ArrayList();
  private final ArrayList deviceChangedListeners = new ArrayList();
  private final ArrayList channelRemovedListeners = new ArrayList();
  /**
   * Monitor for configs only; kept apart from the listener lists so registering a listener never
   * waits for a config operation to finish.
   */
  private final Object lock = new Object();

  private DeviceConfigManagerImpl()
  {
    // Runs before getInstance publishes the object, so configs is filled without taking lock.
    loadConfigs();
  }

  /**
   * Synchronized on the class so two simultaneous first callers cannot each build an instance and
   * load the database twice.
   */
  public static synchronized DeviceConfigManager getInstance()
  {
    if (instance == null)
    {
      instance = new DeviceConfigManagerImpl();
    }

    return instance;
  }

  // Appends "(n)" to the name, trimming it to stay within 32 characters, until the name is unused
  private String generateUniqueName(String baseName, int number)
  {
    while (true)
    {
      // Suffix length is the digits of number, counted up to three, plus two for the
      // parentheses.
      int suffixLength = 1;
      if (number >= 100)
        suffixLength = 3;
      else if (number >= 10)
        suffixLength = 2;
      suffixLength += 2;
      String candidate;
      if (baseName.length() + suffixLength > 32)
      {
        // excess is how many characters to drop. Example: a 30-character name with number 2 gives
        // suffixLength = 3 and excess = 1, so 29 characters plus "(2)" make exactly 32.
        int excess = suffixLength + baseName.length() - 32;
        StringBuffer buffer = new StringBuffer();
        // substring keeps the first length minus excess characters; a 32-character name with
        // number 10 gives suffixLength 4 and excess 4, so 28 characters plus "(10)".
        buffer.append(baseName.substring(0, baseName.length() - excess)).append("(").append(number).append(")");
        candidate = buffer.toString();
      }
      else
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append(baseName).append("(").append(number).append(")");
        candidate = buffer.toString();
      }
      String debugMessage = "LocalDeviceManager1 : " + candidate;
      // Only names already in configs are checked, so the caller must hold lock. Each retry
      // recomputes the suffix, so moving from 9 to 10 can trim one more character; with "Cam" and
      // "Cam(2)" taken and number 2, the loop returns "Cam(3)".
      if (!containsName(candidate))
        return candidate;
      number++;
    }
  }

  /**
   * Exact, case-sensitive match through String.equals against each stored config's name; the first
   * match ends the scan.
   */
  private boolean containsName(String name)
  {
    Iterator iterator = this.configs.iterator();
    while (iterator.hasNext())
    {
      DeviceInfo device = (DeviceInfo)iterator.next();
      if (device.getName().equals(name))
        return true;
    }
    return false;
  }

  /**
   * Rebuilds configs from scratch: clears it, then for each device row creates a DeviceInfo and
   * attaches a Channel copied field by field from each of its ChannelSetting rows. A null row list
   * leaves configs empty, and a device whose settings are null or empty is still added with no
   * channels.
   */
  private final void loadConfigs()
  {
    this.configs.clear();
    ArrayList deviceRows = ChannelManager.getInstance().getDeviceRows();
    if (deviceRows != null)
    {
      int rowIndex = 0;
      int rowCount = deviceRows.size();
      while (rowIndex < rowCount)
      {
        DeviceRow row = (DeviceRow)deviceRows.get(rowIndex);
        DeviceInfo device = new DeviceInfo();
        device.loadFrom(row);
        // Settings are fetched by the id that loadFrom has just read from the row, so loadFrom
        // must run first.
        ArrayList settings = ChannelManager.getInstance().getChannelSettings(device.getId());

        if ((settings != null) && (!settings.isEmpty()))
        {
          int settingIndex = 0;
          int settingCount = settings.size();

          while (settingIndex < settingCount)
          {
            ChannelSetting setting = (ChannelSetting)settings.get(settingIndex);
            Channel channel = new Channel();
            channel.deviceId = setting.deviceId;
            channel.channelNo = setting.channelNo;
            channel.name = setting.name;
            channel.id = setting.id;
            channel.channelType = setting.type;
            channel.enabled = setting.enabled;
            channel.streamType = setting.streamType;
            channel.displayOrder = setting.displayOrder;
            device.addChannel(channel);
            settingIndex += 1;
          }
        }
        this.configs.add(device);
        rowIndex += 1;
      }
    }
  }

  /**
   * Persists a new config and its channels in one insertDevice call. On a non-negative id it
   * writes that id into the DeviceInfo and into each channel, then adds the device to configs; a
   * negative id records 5001 and leaves configs unchanged.
   */
  private boolean insertConfig(DeviceInfo device)
  {
    ArrayList settings = new ArrayList();
    Iterator iterator = device.getChannelList().iterator();
    while (iterator.hasNext())
    {
      Channel channel = (Channel)iterator.next();
      settings.add(channel.toSetting());
    }
    long newId = ChannelManager.getInstance().insertDevice(device.toRow(), settings);
    if (newId >= 0L)
    {
      device.setId(newId);
      // settings was built in channel-list order, so the i-th channel takes its id from the i-th
      // setting; the channel list must not change between the two loops.
      int settingIndex = 0;
      iterator = device.getChannelList().iterator();

      while (iterator.hasNext())
      {
        Channel channel = (Channel)iterator.next();
        channel.deviceId = newId;
        channel.id = ((ChannelSetting)settings.get(settingIndex++)).id;
      }
      this.configs.add(device);
      return true;
    }
    ErrorReporter.getInstance().setLastError(5001);
    return false;
  }

  /**
   * Returns true when the config is unusable, so callers negate it. Checks run name first, then
   * mode-specific fields, then user name, and stop at the first failure with its code; for example
   * IP_DOMAIN with an address set and port 0 records 5110. Modes other than the three listed need
   * only a name and a user name.
   */
  private static boolean isConfigInvalid(DeviceInfo device)
  {
    boolean invalid = true;

    if (TextUtils.isEmpty(device.getName()))
    {
      ErrorReporter.getInstance().setLastError(5108);
    }
    else
    {
      if (device.registerMode == DeviceType.DDNS)
      {
        if (TextUtils.isEmpty(device.deviceDomain))
        {
          ErrorReporter.getInstance().setLastError(5112);
          return invalid;
        }
      }
      else if (device.registerMode == DeviceType.IP_DOMAIN)
      {
        if (TextUtils.isEmpty(device.address))
        {
          ErrorReporter.getInstance().setLastError(5109);
          return invalid;
        }
        if (device.port <= 0)
        {
          ErrorReporter.getInstance().setLastError(5110);
          return invalid;
        }
      }
      else if (device.registerMode == DeviceType.IPSERVER)
      {
        if (TextUtils.isEmpty(device.deviceDomain))
        {
          ErrorReporter.getInstance().setLastError(5112);
          return invalid;
        }
        if (TextUtils.isEmpty(device.serverAddress))
        {
          ErrorReporter.getInstance().setLastError(5111);
          return invalid;
        }
      }
      // Reached only after the mode checks pass; a missing user name records 5113, and this is the
      // only place invalid becomes false.
      if (TextUtils.isEmpty(device.getUserName()))
        ErrorReporter.getInstance().setLastError(5113);
      else
        invalid = false;
    }
    return invalid;
  }

  // Checks whether another config already points to the same address for the same register mode
  private boolean conflictsWithExisting(DeviceInfo device)
  {
    // The config with the same id is skipped, so a stored config never conflicts with itself when
    // it is validated again. The first match records 5101 and stops the scan; two IP_DOMAIN
    // configs at the same address with ports 80 and 81 do not conflict.
    Iterator iterator = this.configs.iterator();
    while (iterator.hasNext())
    {
      DeviceInfo other = (DeviceInfo)iterator.next();
      if (other.getId() == device.getId())
        continue;
      boolean conflict = false;
      if (other instanceof DeviceInfo)
      {
        DeviceInfo otherDevice = other;
        if (otherDevice.registerMode == device.registerMode)
        {
          if (otherDevice.registerMode == DeviceType.IP_DOMAIN)
            conflict = (device.address.equals(otherDevice.address)) && (device.port == otherDevice.port);
          else if (otherDevice.registerMode == DeviceType.DDNS)
            conflict = device.deviceDomain.equals(otherDevice.deviceDomain);
          else if (otherDevice.registerMode == DeviceType.IPSERVER)
            conflict = (device.serverAddress.equals(otherDevice.serverAddress)) && (device.deviceDomain.equals(otherDevice.deviceDomain));
        }
      }
      if (conflict)
      {
        ErrorReporter.getInstance().setLastError(5101);
        return true;
      }
    }
    return false;
  }

  public final DeviceInfo getConfigBySerialNo(String serialNo)
  {
    // A null or empty serial returns null without taking lock; otherwise the first config whose
    // serial equals it is returned as the stored object, not a copy.
    if (!TextUtils.isEmpty(serialNo))
    {
      synchronized (this.lock)
      {
        Iterator iterator = this.configs.iterator();

        while (iterator.hasNext())
        {
          DeviceInfo device = (DeviceInfo)iterator.next();
          if (serialNo.equals(device.getSerialNo()))
            return device;
        }
        return null;
      }
    }
    return null;
  }

  public final ArrayList<DeviceInfo> getAllConfigs()
  {
    synchronized (this.lock)
    {
      // ArrayList.clone is shallow: callers get a separate list they can iterate without lock, but
      // its DeviceInfo elements are the same objects held in configs.
      return (ArrayList<DeviceInfo>)this.configs.clone();
    }
  }

  /**
   * Null listeners are ignored and duplicates are not checked, so a listener registered twice is
   * called twice per notification.
   */
  public final void addChannelRemovedListener(ChannelRemovedListener listener)
  {
    synchronized (this.channelRemovedListeners)
    {
      if (listener != null)
        this.channelRemovedListeners.add(listener);

      return;
    }
  }

  /**
   * Same rules as addChannelRemovedListener: null is ignored and duplicates are kept.
   */
  public final void addDeviceChangedListener(DeviceChangedListener listener)
  {
    synchronized (this.deviceChangedListeners)
    {
      if (listener != null)
        this.deviceChangedListeners.add(listener);

      return;
    }
  }

  /**
   * Linear search by id that returns the stored object or null; Java monitors are reentrant, so
   * removeConfig can call this while it already holds lock.
   */
  public final DeviceInfo getConfigById(long id)
  {
    synchronized (this.lock)
    {
      Iterator iterator = this.configs.iterator();

      while (iterator.hasNext())
      {
        DeviceInfo device = (DeviceInfo)iterator.next();
        if (id == device.getId())
          return device;
      }
      return null;
    }
  }

  /**
   * A null channel records 5606. Only the stored setting is deleted through ChannelManager: the
   * Channel stays in its DeviceInfo channel list and no listener is called here, which the two
   * AndNotify variants add.
   */
  public final boolean deleteChannel(Channel channel)
  {
    if (channel == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return false;
    }
    return ChannelManager.getInstance().deleteChannel(channel.toSetting());
  }

  // A config counts as active when its state is 1
  public final boolean hasActiveConfig()
  {
    synchronized (this.lock)
    {
      Iterator iterator = this.configs.iterator();

      while (iterator.hasNext())
      {
        DeviceInfo device = (DeviceInfo)iterator.next();
        // The scan returns on the first match, so one config with pushState 1 is enough.
        if (device.pushState == 1)
          return true;
      }
      return false;
    }
  }

  public final boolean removeConfig(long id)
  {
    synchronized (this.lock)
    {
      // Looked up before the entry is removed so its serial number is still available for the
      // AlarmNotifier step afterwards.
      DeviceInfo removedConfig = getConfigById(id);
      boolean removed = false;

      // The database row is deleted first; if that fails, configs and the other managers are left
      // untouched and false is returned.
      if (ChannelManager.getInstance().deleteDevice(id))
      {
        Iterator iterator = this.configs.iterator();

        while (iterator.hasNext())
        {
          DeviceInfo config = (DeviceInfo)iterator.next();
          if (config.getId() == id)
          {
            this.configs.remove(config);
            removed = true;
            // Breaking right after remove stops the iterator from advancing over a modified list,
            // which would throw ConcurrentModificationException.
            break;
          }
        }
      }

      // Also false when the database delete succeeded but no config with that id was in memory;
      // the cleanup below is then skipped.
      if (!removed)
        return false;

      // Cleanup by device id runs while lock is still held, so no config call on another thread
      // sees the id half removed.
      ChannelDataManager.getInstance().removeDevice(id);
      ChannelStateManager.getInstance().removeDevice(id);
      // AlarmNotifier removal is keyed by serial number, so it is skipped when the config was not
      // found or has no serial.
      if ((removedConfig != null) && (!TextUtils.isEmpty(removedConfig.getSerialNo())))
        AlarmNotifier.getInstance().removeDeviceByName(removedConfig.getSerialNo());
      return true;
    }
  }

  /**
   * Rejection order: null 5606, field checks, duplicate name among other ids 5100, address
   * conflict 5101, then 256 or more stored configs 5103. Only the first failure's code is
   * recorded. This method takes no lock; updateConfig and addConfigIfValid call it while holding
   * lock.
   */
  public final boolean canAddConfig(DeviceInfo device)
  {
    if (device == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return false;
    }

    if (isConfigInvalid(device))
      return false;

    // clashingName works as a flag: it is non-null only after a name clash, and the short-circuit
    // below then skips conflictsWithExisting, so 5100 is not overwritten by 5101.
    String clashingName = null;
    Iterator iterator = this.configs.iterator();

    while (iterator.hasNext())
    {
      DeviceInfo other = (DeviceInfo)iterator.next();
      // Excluding the same id lets a stored config be validated again under its own name; the
      // comparison is exact and case-sensitive.
      if ((other.getId() != device.getId()) && (device.getName().equals(other.getName())))
      {
        ErrorReporter.getInstance().setLastError(5100);
        clashingName = other.getName();
        break;
      }
    }

    if ((clashingName != null) || (conflictsWithExisting(device)))
      return false;

    // With 255 stored configs the check passes; at 256 it records 5103.
    if (this.configs.size() >= 256)
    {
      ErrorReporter.getInstance().setLastError(5103);
      return false;
    }
    return true;
  }

  /**
   * A null device records 5606 before any lock is taken. Under lock the config must pass
   * canAddConfig and then ChannelManager.updateDevice before listeners run. configs itself is not
   * modified here, so it reflects the change only when the caller passed the object it holds.
   */
  public final boolean updateConfig(DeviceInfo device, boolean notifyListeners)
  {
    boolean saved = false;

    if (device == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return saved;
    }
    synchronized (this.lock)
    {
      if ((canAddConfig(device)) && (ChannelManager.getInstance().updateDevice(device.toRow())))
      {
        if (notifyListeners)
        {
          // Listeners run on the calling thread while lock is held, so a slow listener delays
          // every other config operation; a listener calling back into this manager on the same
          // thread does not block, because the monitors are reentrant.
          synchronized (this.deviceChangedListeners)
          {
            Iterator iterator = this.deviceChangedListeners.iterator();

            while (iterator.hasNext())
            {
              DeviceChangedListener listener = (DeviceChangedListener)iterator.next();
              listener.onDeviceChanged(device);
            }
          }
        }

        saved = true;
      }
    }
    return saved;
  }

  public final boolean saveChannel(Channel channel)
  {
    if (channel == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return false;
    }
    // The id is copied back even when the save fails, so any id that saveChannel writes into the
    // setting reaches the Channel.
    ChannelSetting setting = channel.toSetting();
    boolean saved = ChannelManager.getInstance().saveChannel(setting);
    channel.id = setting.id;
    return saved;
  }

  /**
   * Validation and insert run under one hold of lock, so no other thread can add a clashing config
   * between the check and insertConfig. A failure code comes from canAddConfig or, when the
   * database insert fails, 5001.
   */
  public final boolean addConfigIfValid(DeviceInfo device)
  {
    boolean added = false;

    if (device == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return added;
    }
    synchronized (this.lock)
    {
      if (canAddConfig(device))
        added = insertConfig(device);
    }
    return added;
  }

  public final int getCount()
  {
    synchronized (this.lock)
    {
      return this.configs.size();
    }
  }

  public final void addChannelChangedListener(ChannelChangedListener listener)
  {
    synchronized (this.channelChangedListeners)
    {
      if (listener != null)
        this.channelChangedListeners.add(listener);

      return;
    }
  }

  /**
   * Listeners are called only when the database delete reports success, and each receives the same
   * Channel object; only channelChangedListeners is locked here, not lock.
   */
  public final boolean deleteChannelAndNotifyChanged(Channel channel)
  {
    if (deleteChannel(channel))
    {
      synchronized (this.channelChangedListeners)
      {
        Iterator iterator = this.channelChangedListeners.iterator();

        while (iterator.hasNext())
        {
          ChannelChangedListener listener = (ChannelChangedListener)iterator.next();
          listener.onChannelChanged(channel);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Same flow as deleteChannelAndNotifyChanged, but the channelRemovedListeners list is notified
   * instead.
   */
  public final boolean deleteChannelAndNotifyRemoved(Channel channel)
  {
    if (deleteChannel(channel))
    {
      synchronized (this.channelRemovedListeners)
      {
        Iterator iterator = this.channelRemovedListeners.iterator();

        while (iterator.hasNext())
        {
          ChannelRemovedListener listener = (ChannelRemovedListener)iterator.next();
          listener.onChannelRemoved(channel);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Bulk insert that renames a duplicate name instead of rejecting it, as canAddConfig would. A
   * null or empty list records 5606 and returns null; otherwise it returns a new list of the
   * devices actually stored, possibly empty, and for skipped entries only the last failure's code
   * remains in ErrorReporter.
   */
  public final ArrayList addConfigs(ArrayList devices)
  {
    if ((devices == null) || (devices.isEmpty()))
    {
      ErrorReporter.getInstance().setLastError(5606);
      return null;
    }
    synchronized (this.lock)
    {
      ArrayList stored = new ArrayList();
      Iterator iterator = devices.iterator();

      while (iterator.hasNext())
      {
        DeviceInfo device = (DeviceInfo)iterator.next();
        boolean accepted;
        if (device == null)
        {
          ErrorReporter.getInstance().setLastError(5606);
          accepted = false;
        }
        else
        {
          // Field checks and address conflicts still reject. conflictsWithExisting also sees
          // devices stored earlier in this batch, because insertConfig adds each one to configs.
          accepted = (!isConfigInvalid(device)) && (!conflictsWithExisting(device));
        }

        if (accepted)
        {
          // configs grows as the batch is stored, so the 256 limit applies mid-batch: with 255
          // stored and three valid devices, the first is stored and the other two record 5103.
          if (this.configs.size() >= 256)
          {
            ErrorReporter.getInstance().setLastError(5103);
            accepted = false;
          }
        }

        if (accepted)
        {
          String name = device.getName();
          // Names are cut to 32 characters before the clash check, so "Cam" already present
          // becomes "Cam(2)", or "Cam(3)" if that is taken too. The new name is written back into
          // the caller's DeviceInfo even when insertConfig then fails.
          if (name.length() > 32)
            name = name.substring(0, 32);
          if (containsName(name))
            name = generateUniqueName(name, 2);
          device.setName(name);
          if (insertConfig(device))
            stored.add(device);
        }
      }
      return stored;
    }
  }

  static
  {
    instance = null;
  }
}
