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

/**
 * Process-wide cache of device configs, mirrored in the database through ChannelManager. The
 * configs list is guarded by lock. Each listener list is guarded by its own monitor only while
 * adding.
 */
public final class DeviceConfigManagerImpl
  implements DeviceConfigManager
{
  private static DeviceConfigManagerImpl instance;
  private final ArrayList configs = new ArrayList();
  private final ArrayList channelChangedListeners = new ArrayList();
  private final ArrayList deviceChangedListeners = new ArrayList();
  private final ArrayList channelRemovedListeners = new ArrayList();
  private final Object lock = new Object();

  private DeviceConfigManagerImpl()
  {
    loadConfigs();
  }

  /**
   * Created lazily. The first call reads every device and channel from the database through the
   * constructor.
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
  private String generateUniqueName(String paramString, int paramInt)
  {
    while (true)
    {
      // Suffix length is the digits of paramInt, counted up to three, plus two for the
      // parentheses.
      int i = 1;
      if (paramInt >= 100)
        i = 3;
      else if (paramInt >= 10)
        i = 2;
      i += 2;
      String str1;
      if (paramString.length() + i > 32)
      {
        // j is how many characters to drop. Example: a 30-character name with paramInt 2 gives i =
        // 3 and j = 1, so 29 characters plus "(2)" make exactly 32.
        int j = i + paramString.length() - 32;
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(paramString.substring(0, paramString.length() - j)).append("(").append(paramInt).append(")");
        str1 = localStringBuffer.toString();
      }
      else
      {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(paramString).append("(").append(paramInt).append(")");
        str1 = localStringBuffer.toString();
      }
      String str2 = "LocalDeviceManager1 : " + str1;
      // Each pass bumps the counter and retries, so the loop ends at the first free suffix.
      if (!containsName(str1))
        return str1;
      paramInt++;
    }
  }

  /**
   * Exact, case-sensitive match on names. It takes no lock; addConfigs calls it while holding
   * lock.
   */
  private boolean containsName(String paramString)
  {
    Iterator localIterator = this.configs.iterator();
    while (localIterator.hasNext())
    {
      DeviceInfo localDeviceInfo = (DeviceInfo)localIterator.next();
      if (localDeviceInfo.getName().equals(paramString))
        return true;
    }
    return false;
  }

  /**
   * Rebuilds the cache from the database, copying each ChannelSetting into a Channel field by
   * field. A null device list leaves the cache empty. A device with no settings is kept with no
   * channels.
   */
  private final void loadConfigs()
  {
    this.configs.clear();
    ArrayList localArrayList1 = ChannelManager.getInstance().getDeviceRows();
    if (localArrayList1 != null)
    {
      int i = 0;
      int m = localArrayList1.size();
      while (i < m)
      {
        DeviceRow localDeviceRow = (DeviceRow)localArrayList1.get(i);
        DeviceInfo localDeviceInfo = new DeviceInfo();
        localDeviceInfo.loadFrom(localDeviceRow);
        ArrayList localArrayList2 = ChannelManager.getInstance().getChannelSettings(localDeviceInfo.getId());

        if ((localArrayList2 != null) && (!localArrayList2.isEmpty()))
        {
          int i1 = 0;
          int i2 = localArrayList2.size();

          while (i1 < i2)
          {
            ChannelSetting localChannelSetting = (ChannelSetting)localArrayList2.get(i1);
            Channel localChannel = new Channel();
            localChannel.deviceId = localChannelSetting.deviceId;
            localChannel.channelNo = localChannelSetting.channelNo;
            localChannel.name = localChannelSetting.name;
            localChannel.id = localChannelSetting.id;
            localChannel.channelType = localChannelSetting.type;
            localChannel.enabled = localChannelSetting.enabled;
            localChannel.streamType = localChannelSetting.streamType;
            localChannel.displayOrder = localChannelSetting.displayOrder;
            localDeviceInfo.addChannel(localChannel);
            i1 += 1;
          }
        }
        this.configs.add(localDeviceInfo);
        i += 1;
      }
    }
  }

  /**
   * Writes the device and its channels in one ChannelManager call. A negative id means failure:
   * error 5001 is recorded and nothing is cached. The settings are built before the new id exists,
   * so the id is pushed into each channel only afterwards.
   */
  private boolean insertConfig(DeviceInfo paramDeviceInfo)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramDeviceInfo.getChannelList().iterator();
    while (localIterator.hasNext())
    {
      Channel localChannel = (Channel)localIterator.next();
      localArrayList.add(localChannel.toSetting());
    }
    long l1 = ChannelManager.getInstance().insertDevice(paramDeviceInfo.toRow(), localArrayList);
    if (l1 >= 0L)
    {
      paramDeviceInfo.setId(l1);
      int i = 0;
      localIterator = paramDeviceInfo.getChannelList().iterator();

      while (localIterator.hasNext())
      {
        Channel localChannel = (Channel)localIterator.next();
        localChannel.deviceId = l1;
        localChannel.id = ((ChannelSetting)localArrayList.get(i++)).id;
      }
      this.configs.add(paramDeviceInfo);
      return true;
    }
    ErrorReporter.getInstance().setLastError(5001);
    return false;
  }

  /**
   * Returns true when the config is NOT usable. Checks stop at the first failure, so only one code
   * is recorded: empty name 5108, missing domain 5112, empty address 5109, port not positive 5110,
   * empty server address 5111, empty user name 5113. Register modes other than these three only
   * need a name and a user name.
   */
  private static boolean isConfigInvalid(DeviceInfo paramDeviceInfo)
  {
    boolean bool = true;

    if (TextUtils.isEmpty(paramDeviceInfo.getName()))
    {
      ErrorReporter.getInstance().setLastError(5108);
    }
    else
    {
      if (paramDeviceInfo.registerMode == DeviceType.DDNS)
      {
        if (TextUtils.isEmpty(paramDeviceInfo.deviceDomain))
        {
          ErrorReporter.getInstance().setLastError(5112);
          return bool;
        }
      }
      else if (paramDeviceInfo.registerMode == DeviceType.IP_DOMAIN)
      {
        if (TextUtils.isEmpty(paramDeviceInfo.address))
        {
          ErrorReporter.getInstance().setLastError(5109);
          return bool;
        }
        if (paramDeviceInfo.port <= 0)
        {
          ErrorReporter.getInstance().setLastError(5110);
          return bool;
        }
      }
      else if (paramDeviceInfo.registerMode == DeviceType.IPSERVER)
      {
        if (TextUtils.isEmpty(paramDeviceInfo.deviceDomain))
        {
          ErrorReporter.getInstance().setLastError(5112);
          return bool;
        }
        if (TextUtils.isEmpty(paramDeviceInfo.serverAddress))
        {
          ErrorReporter.getInstance().setLastError(5111);
          return bool;
        }
      }
      if (TextUtils.isEmpty(paramDeviceInfo.getUserName()))
        ErrorReporter.getInstance().setLastError(5113);
      else
        bool = false;
    }
    return bool;
  }

  // Checks whether another config already points to the same address for the same register mode
  private boolean conflictsWithExisting(DeviceInfo paramDeviceInfo)
  {
    Iterator localIterator = this.configs.iterator();
    while (localIterator.hasNext())
    {
      DeviceInfo localDeviceInfo1 = (DeviceInfo)localIterator.next();
      if (localDeviceInfo1.getId() == paramDeviceInfo.getId())
        continue;
      boolean bool = false;
      if (localDeviceInfo1 instanceof DeviceInfo)
      {
        DeviceInfo localDeviceInfo2 = localDeviceInfo1;
        if (localDeviceInfo2.registerMode == paramDeviceInfo.registerMode)
        {
          if (localDeviceInfo2.registerMode == DeviceType.IP_DOMAIN)
            bool = (paramDeviceInfo.address.equals(localDeviceInfo2.address)) && (paramDeviceInfo.port == localDeviceInfo2.port);
          else if (localDeviceInfo2.registerMode == DeviceType.DDNS)
            bool = paramDeviceInfo.deviceDomain.equals(localDeviceInfo2.deviceDomain);
          else if (localDeviceInfo2.registerMode == DeviceType.IPSERVER)
            bool = (paramDeviceInfo.serverAddress.equals(localDeviceInfo2.serverAddress)) && (paramDeviceInfo.deviceDomain.equals(localDeviceInfo2.deviceDomain));
        }
      }
      if (bool)
      {
        ErrorReporter.getInstance().setLastError(5101);
        return true;
      }
    }
    return false;
  }

  /**
   * Matches on serial number, not on the display name. Null or empty input returns null without
   * locking.
   */
  public final DeviceInfo getConfigBySerialNo(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      synchronized (this.lock)
      {
        Iterator localIterator = this.configs.iterator();

        while (localIterator.hasNext())
        {
          DeviceInfo localDeviceInfo = (DeviceInfo)localIterator.next();
          if (paramString.equals(localDeviceInfo.getSerialNo()))
            return localDeviceInfo;
        }
        return null;
      }
    }
    return null;
  }

  /**
   * Shallow copy: callers may iterate it freely, but the DeviceInfo objects are the cached ones.
   */
  public final ArrayList<DeviceInfo> getAllConfigs()
  {
    synchronized (this.lock)
    {
      return (ArrayList<DeviceInfo>)this.configs.clone();
    }
  }

  /**
   * Null listeners are ignored. Duplicates are kept and would be notified twice.
   */
  public final void addChannelRemovedListener(ChannelRemovedListener paramChannelRemovedListener)
  {
    synchronized (this.channelRemovedListeners)
    {
      if (paramChannelRemovedListener != null)
        this.channelRemovedListeners.add(paramChannelRemovedListener);

      return;
    }
  }

  public final void addDeviceChangedListener(DeviceChangedListener paramDeviceChangedListener)
  {
    synchronized (this.deviceChangedListeners)
    {
      if (paramDeviceChangedListener != null)
        this.deviceChangedListeners.add(paramDeviceChangedListener);

      return;
    }
  }

  public final DeviceInfo getConfigById(long paramLong)
  {
    synchronized (this.lock)
    {
      Iterator localIterator = this.configs.iterator();

      while (localIterator.hasNext())
      {
        DeviceInfo localDeviceInfo = (DeviceInfo)localIterator.next();
        if (paramLong == localDeviceInfo.getId())
          return localDeviceInfo;
      }
      return null;
    }
  }

  /**
   * Touches only the database; the cached DeviceInfo keeps its channel list.
   */
  public final boolean deleteChannel(Channel paramChannel)
  {
    if (paramChannel == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return false;
    }
    return ChannelManager.getInstance().deleteChannel(paramChannel.toSetting());
  }

  // A config counts as active when its state is 1
  public final boolean hasActiveConfig()
  {
    synchronized (this.lock)
    {
      Iterator localIterator = this.configs.iterator();

      while (localIterator.hasNext())
      {
        DeviceInfo localDeviceInfo = (DeviceInfo)localIterator.next();
        if (localDeviceInfo.pushState == 1)
          return true;
      }
      return false;
    }
  }

  /**
   * The config is fetched before deletion so its serial number is still available for the alarm
   * notifier. getConfigById takes lock again, which works because Java monitors are reentrant.
   */
  public final boolean removeConfig(long paramLong)
  {
    synchronized (this.lock)
    {
      DeviceInfo localDeviceInfo1 = getConfigById(paramLong);
      boolean bool = false;

      // The cache changes only after the database delete succeeds. If either step fails, nothing
      // else is cleaned up.
      if (ChannelManager.getInstance().deleteDevice(paramLong))
      {
        Iterator localIterator = this.configs.iterator();

        while (localIterator.hasNext())
        {
          DeviceInfo localDeviceInfo2 = (DeviceInfo)localIterator.next();
          if (localDeviceInfo2.getId() == paramLong)
          {
            // Removing through the list while iterating works only because the loop breaks right
            // after.
            this.configs.remove(localDeviceInfo2);
            bool = true;
            break;
          }
        }
      }

      if (!bool)
        return false;

      // Dependent managers drop their per-device data only once the config is really gone.
      ChannelDataManager.getInstance().removeDevice(paramLong);
      ChannelStateManager.getInstance().removeDevice(paramLong);
      if ((localDeviceInfo1 != null) && (!TextUtils.isEmpty(localDeviceInfo1.getSerialNo())))
        AlarmNotifier.getInstance().removeDeviceByName(localDeviceInfo1.getSerialNo());
      return true;
    }
  }

  /**
   * Rejection order: null 5606, field checks, duplicate name among other ids 5100, address
   * conflict 5101, then 256 or more stored configs 5103. Only the first failure's code is
   * recorded. This method takes no lock; updateConfig and addConfigIfValid call it while holding
   * lock.
   */
  public final boolean canAddConfig(DeviceInfo paramDeviceInfo)
  {
    if (paramDeviceInfo == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return false;
    }

    if (isConfigInvalid(paramDeviceInfo))
      return false;

    String str = null;
    Iterator localIterator = this.configs.iterator();

    while (localIterator.hasNext())
    {
      DeviceInfo localDeviceInfo = (DeviceInfo)localIterator.next();
      if ((localDeviceInfo.getId() != paramDeviceInfo.getId()) && (paramDeviceInfo.getName().equals(localDeviceInfo.getName())))
      {
        ErrorReporter.getInstance().setLastError(5100);
        str = localDeviceInfo.getName();
        break;
      }
    }

    if ((str != null) || (conflictsWithExisting(paramDeviceInfo)))
      return false;

    if (this.configs.size() >= 256)
    {
      ErrorReporter.getInstance().setLastError(5103);
      return false;
    }
    return true;
  }

  /**
   * Writes the existing row with updateDevice rather than inserting, and leaves the cached list as
   * it is. Listeners run while lock is held.
   */
  public final boolean updateConfig(DeviceInfo paramDeviceInfo, boolean paramBoolean)
  {
    boolean bool = false;

    if (paramDeviceInfo == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return bool;
    }
    synchronized (this.lock)
    {
      if ((canAddConfig(paramDeviceInfo)) && (ChannelManager.getInstance().updateDevice(paramDeviceInfo.toRow())))
      {
        if (paramBoolean)
        {
          synchronized (this.deviceChangedListeners)
          {
            Iterator localIterator = this.deviceChangedListeners.iterator();

            while (localIterator.hasNext())
            {
              DeviceChangedListener localDeviceChangedListener = (DeviceChangedListener)localIterator.next();
              localDeviceChangedListener.onDeviceChanged(paramDeviceInfo);
            }
          }
        }

        bool = true;
      }
    }
    return bool;
  }

  public final boolean saveChannel(Channel paramChannel)
  {
    if (paramChannel == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return false;
    }
    ChannelSetting localChannelSetting = paramChannel.toSetting();
    boolean bool = ChannelManager.getInstance().saveChannel(localChannelSetting);
    paramChannel.id = localChannelSetting.id;
    return bool;
  }

  /**
   * Validation and insert share one lock hold, so no other config can be added between the check
   * and the insert.
   */
  public final boolean addConfigIfValid(DeviceInfo paramDeviceInfo)
  {
    boolean bool = false;

    if (paramDeviceInfo == null)
    {
      ErrorReporter.getInstance().setLastError(5606);
      return bool;
    }
    synchronized (this.lock)
    {
      if (canAddConfig(paramDeviceInfo))
        bool = insertConfig(paramDeviceInfo);
    }
    return bool;
  }

  public final int getCount()
  {
    synchronized (this.lock)
    {
      int i = this.configs.size();
      return i;
    }
  }

  public final void addChannelChangedListener(ChannelChangedListener paramChannelChangedListener)
  {
    synchronized (this.channelChangedListeners)
    {
      if (paramChannelChangedListener != null)
        this.channelChangedListeners.add(paramChannelChangedListener);

      return;
    }
  }

  /**
   * Listeners hear of the change only when the database delete succeeded. A null channel returns
   * false with error 5606.
   */
  public final boolean deleteChannelAndNotifyChanged(Channel paramChannel)
  {
    if (deleteChannel(paramChannel))
    {
      synchronized (this.channelChangedListeners)
      {
        Iterator localIterator = this.channelChangedListeners.iterator();

        while (localIterator.hasNext())
        {
          ChannelChangedListener localChannelChangedListener = (ChannelChangedListener)localIterator.next();
          localChannelChangedListener.onChannelChanged(paramChannel);
        }
      }
      return true;
    }
    return false;
  }

  public final boolean deleteChannelAndNotifyRemoved(Channel paramChannel)
  {
    if (deleteChannel(paramChannel))
    {
      synchronized (this.channelRemovedListeners)
      {
        Iterator localIterator = this.channelRemovedListeners.iterator();

        while (localIterator.hasNext())
        {
          ChannelRemovedListener localChannelRemovedListener = (ChannelRemovedListener)localIterator.next();
          localChannelRemovedListener.onChannelRemoved(paramChannel);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Returns null for a null or empty list; otherwise returns the configs actually stored, possibly
   * none. Unlike canAddConfig, a name clash does not reject an item. The name is cut to 32
   * characters and given a suffix: if "Cam" is taken it becomes "Cam(2)", then "Cam(3)". The
   * caller's objects are renamed and given ids in place.
   */
  public final ArrayList addConfigs(ArrayList paramArrayList)
  {
    if ((paramArrayList == null) || (paramArrayList.isEmpty()))
    {
      ErrorReporter.getInstance().setLastError(5606);
      return null;
    }
    synchronized (this.lock)
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = paramArrayList.iterator();

      while (localIterator.hasNext())
      {
        DeviceInfo localDeviceInfo1 = (DeviceInfo)localIterator.next();
        boolean bool;
        if (localDeviceInfo1 == null)
        {
          ErrorReporter.getInstance().setLastError(5606);
          bool = false;
        }
        else
        {
          bool = (!isConfigInvalid(localDeviceInfo1)) && (!conflictsWithExisting(localDeviceInfo1));
        }

        if (bool)
        {
          // Checked per item because each insert grows the list, so a batch stops filling at 256.
          if (this.configs.size() >= 256)
          {
            ErrorReporter.getInstance().setLastError(5103);
            bool = false;
          }
        }

        if (bool)
        {
          String str = localDeviceInfo1.getName();
          if (str.length() > 32)
            str = str.substring(0, 32);
          if (containsName(str))
            str = generateUniqueName(str, 2);
          localDeviceInfo1.setName(str);
          if (insertConfig(localDeviceInfo1))
            localArrayList.add(localDeviceInfo1);
        }
      }
      return localArrayList;
    }
  }

  static
  {
    instance = null;
  }
}
