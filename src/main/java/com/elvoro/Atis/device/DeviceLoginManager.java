/*
 * Manages device sessions through HCNetSDK. Login resolves a DDNS or IP-server address when
 * needed, logs in, then rebuilds the device's channel list (analog, IP and zero channels) from the
 * returned device info and config queries, saving each channel through DeviceConfigManagerImpl.
 * Sessions are reference-counted in device.loginCount under device.loginLock. Each successful
 * login must be paired with releaseLogin, and when the count reaches zero a LogoutDelayTask logs
 * out after a delay unless a new login reuses the session first. Background refreshes run
 * DeviceRefreshTask on new threads, and the two stop flags end them between devices.
 */
package com.elvoro.Atis.device;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ACTIVATECFG;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_UPNP_NAT_STATE;
import com.hikvision.netsdk.NET_DVR_ZEROCHANCFG;
import com.elvoro.Atis.R;
import com.elvoro.Atis.business.api.DeviceLoginBusiness;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.cloudpush.CloudPushManager;
import com.elvoro.Atis.channel.ChannelManager;
import com.elvoro.Atis.common.ByteArrayUtils;
import com.elvoro.Atis.common.NetworkUtils;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

import java.util.ArrayList;

public final class DeviceLoginManager implements DeviceLoginBusiness {

	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static DeviceLoginManager instance = null;
	/**
	 * Set by init. Login and addDefaultChannel read string resources from it, so init must run
	 * before any login that builds channels.
	 */
	private Context context = null;
	
	/**
	 * Read by DeviceRefreshTask before each device. stop sets it, and starting a refresh of the
	 * same kind clears it.
	 */
	boolean ipRefreshStopped = false;
	boolean ddnsRefreshStopped = false;
	
	private DeviceLoginManager() {
	
	}
	
	public static DeviceLoginBusiness getInstance() {
	
		if (instance == null) {
			
			instance = new DeviceLoginManager();
		}
		return instance;
	}

	@Override
	public final void init(Context aContext) {
		
		context = aContext;
	}
	
	@Override
	public final boolean updateChannelNamesAsync(DeviceInfo aDevice) {
		
		// Returns true at once. The login and the name update run on a new thread, and their
		// result is dropped.
		new Thread( new DeviceRefreshSingleTask(this, aDevice) ).start();
		
		return true;
	}
	
	@Override
	public final void refreshIpDevices() {

		ipRefreshStopped = false;
		// The flag is cleared before the thread starts, so a refresh can run again after an
		// earlier stop().
		new Thread(new DeviceRefreshTask(this, false)).start();
	}
	
	@Override
	public final void refreshDdnsDevices() {
		ddnsRefreshStopped = false;
		new Thread(new DeviceRefreshTask(this, true)).start();
	}

	@Override
	public final void start() {
		refreshIpDevices();
		refreshDdnsDevices();
	}

	/**
	 * Both refresh runs end before their next device; each refresh method clears its flag again.
	 */
	@Override
	public final void stop() {
		ipRefreshStopped = true;
		ddnsRefreshStopped = true;
	}

	/**
	 * Logs in or reuses the session, copies each enabled non-zero channel's device-side name into
	 * the channel and saves it, then releases the login. Returns false only when login fails; a
	 * channel whose query fails is skipped.
	 */
	final boolean updateChannelNames(final DeviceInfo device) {
		
		boolean login;
		// The lock is held only around login, so the per-channel queries below do not block other
		// logins on this device.
		synchronized (device.loginLock) {
			login = login(device);
		}
		if (login) {
			
			ArrayList<Channel> channelList = device.getChannelList();
			for (Channel channel : channelList) {
				
				// Type 3 is the zero channel, which login names itself, so it is left out here.
				if (3 != channel.channelType && true == channel.enabled) {
					
					boolean useChannelName = true;
					NET_DVR_PICCFG_V30 picCfg = new NET_DVR_PICCFG_V30();
					// The channel's number is used as the SDK channel index for the picture config
					// query.
					boolean ret = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.userId, HCNetSDK.NET_DVR_GET_PICCFG_V30, channel.channelNo, picCfg);
					if (ret) {
						
						channel.useChannelName = useChannelName;
						String channelNameString = ByteArrayUtils.bytesToString(picCfg.sChanName);
						boolean needUpdateChannelName = false;
						if (TextUtils.isEmpty(channelNameString)) {
							// 通道名称为空时，如果之前不为空，也需要更新数据库
							needUpdateChannelName = !TextUtils.isEmpty(channel.name);
							
							// 通道名称强制设置为空
							channel.name = "";
						} else {
							
							// 是否需要更新数据库
							needUpdateChannelName = !channel.name.equals(channelNameString);
							channel.name = channelNameString;
						}
						
						// Both branches persist the channel.
						if (needUpdateChannelName) {

							DeviceConfigManagerImpl.getInstance().saveChannel(channel);
						} else {
							
							DeviceConfigManagerImpl.getInstance().saveChannel(channel);
						}
					}
				}
			}
			
			// If logined this device, logout after time out.
			releaseLogin(device);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * With userId >= 0 the open session is reused and only loginCount grows. Otherwise the address
	 * is resolved for DDNS and IP-server devices and NET_DVR_Login_V30 is called; on success the
	 * serial number, channel list and zero channel are synchronised and loginCount is raised.
	 * Every caller here holds device.loginLock, and each true result must be matched by one
	 * releaseLogin.
	 */
	private boolean login(DeviceInfo device){
		
		int iUserID = -1;
		int commandResult = -1;
		boolean result = true;
		
		if(device.userId >= 0 ) {
			
			device.increaseLoginCount();
		} else {
			
			// The password state stays -1 (unknown) unless this attempt sets it to 1 on success or
			// 0 on error 250.
			device.passwordState = -1;
			
			if(DeviceType.DDNS == device.registerMode) {
				
				// A failed address lookup marks the device offline and returns before any SDK
				// login is tried.
				boolean queryResult = CloudAddressManager.getInstance().queryDdnsDevice(device);
				if(!queryResult) {
					
					device.setOnline(false);
					result = false;
					return result;
				}
			} else if(DeviceType.IPSERVER == device.registerMode) {
				
				boolean queryResult = CloudAddressManager.getInstance().queryIpServerDevice(device);
				if(!queryResult) {
					
					device.setOnline(false);
					result = false;
					return result;
				}
			}
			
			String deviceIpAddress = device.address;
			int deviceTcpPort = device.port;
			String loginUserName = device.getUserName();
			String loginPsw = device.getPassword();
			
			// Call login interface.
			// Returned value is the user ID; a negative value means login failed.
			NET_DVR_DEVICEINFO_V30 dvrDevInfo = new NET_DVR_DEVICEINFO_V30();
			iUserID = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIpAddress, deviceTcpPort, loginUserName, loginPsw, dvrDevInfo);
			
			if(iUserID >= 0) {
				// 更新是否登录成功状态
				device.setOnline(true);
				device.userId = iUserID;
				// 登录成功时就基本可以确定密码正确了
				device.passwordState = 1;
				
				// 更新设备告警输出口数量
				device.alarmOutCount = dvrDevInfo.byAlarmOutPortNum;
				
				// 修改设备SN
				byte[] byteArraySerialNo = ByteArrayUtils.trimBytes(dvrDevInfo.sSerialNumber);
				String serialNoString = new String(byteArraySerialNo);
				
				boolean isSerialNoChanged = false;
				boolean isNeedToRebuildPushAgent = false;
				
				// 如果设备保存的SN和和当前登录信息中获取的不一样，则更新一致
				String originalSerialNoString = device.getSerialNo();
				// A first login with no stored serial never counts as a change. Only a different
				// non-empty stored serial resets push and saves the config.
				isSerialNoChanged = TextUtils.isEmpty(originalSerialNoString) ? false : !serialNoString.equals(originalSerialNoString);
				// SN改变时，需要重置推送并更新到数据库
				isNeedToRebuildPushAgent = isSerialNoChanged;
				if (isNeedToRebuildPushAgent) {
					
					CloudPushManager.getInstance().removeDevice(device);
					// 清除推送状态
					device.pushState = 0;
					DeviceConfigManagerImpl.getInstance().updateConfig(device, false);
				}
				
				// 设置设备从网络中取回来的SN
				if (!isDeviceInList(device)) {
					
					// The device is offered to addConfigIfValid only when no stored config equals
					// it.
					DeviceConfigManagerImpl.getInstance().addConfigIfValid(device);
				} 
				// The stored serial is overwritten after the change check above, so the next login
				// compares against this one.
				device.setSerialNo(serialNoString);
				String deviceDebugInfo = "设备名称： " + device.getName() + " serialNo: " + serialNoString;
				
				// 先将所有通道置为不可用，下面按设备返回的信息更新
				ArrayList<Channel> channelList = device.getChannelList();
				for (Channel channel : channelList) {
					
					channel.enabled = false;
				}
				// 数据库查询出来的通道个数
				int savedAnalogChannelCount = channelList.size();
				// The first byChanNum list entries are the analog channels. Existing entries are
				// reused in place, while missing ones are appended with a default name. For
				// example, byStartChan 1 and i 2 give channel number 3, named from kCamera plus "
				// 03".
				for(int i = 0; i < dvrDevInfo.byChanNum; i++) {
					if(i < savedAnalogChannelCount) {
						Channel channelNeedUpdatedStatus = channelList.get(i);
						// 设置通道为模拟通道
						channelNeedUpdatedStatus.channelType = 1;
						// 模拟通道号从设备返回的起始通道号开始
						channelNeedUpdatedStatus.channelNo = dvrDevInfo.byStartChan + i;
						// 设置通道为可用状态
						channelNeedUpdatedStatus.enabled = true;
						DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedUpdatedStatus);
					} else {
						Channel channelNeedAdded = null;
						String defaultChannelName = context.getResources().getString(R.string.kCamera);
						defaultChannelName += " %02d";
						defaultChannelName = String.format(defaultChannelName, i + 1);
						int channelNumber = i + dvrDevInfo.byStartChan;
						channelNeedAdded = new Channel(device.getId(), defaultChannelName, 1, channelNumber, true);
						channelList.add(channelNeedAdded);
						DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedAdded);
					}
				}
				
				device.startChannel = dvrDevInfo.byStartChan;
				device.analogChannelCount = dvrDevInfo.byChanNum;
				
				// IP通道总数
				int totalIpChannelCount = dvrDevInfo.byIPChanNum + dvrDevInfo.byHighDChanNum * 256; // 如果超过64路，则需要计算支持的最大IP通道号
				
				// 按每组64路分段查询
				int analogChannnelCountMod = dvrDevInfo.byChanNum % 64;
				int ipChannelCountMod = totalIpChannelCount % 64;
				// This is ceiling division by 64. For example, 264 IP channels give 264 % 64 = 8,
				// so ipNumberMax = 4 + 1 = 5. With 4 analog channels analogNumberMax is 1, so
				// times = 5 groups are queried.
				int analogNumberMax = 0;
				if(analogChannnelCountMod == 0) {
					
					analogNumberMax = dvrDevInfo.byChanNum / 64;
				} else {
					
					analogNumberMax = dvrDevInfo.byChanNum / 64 + 1;
				}
				int ipNumberMax = 0;
				if(ipChannelCountMod == 0) {
					
					ipNumberMax = totalIpChannelCount / 64;
				} else {
					
					ipNumberMax = totalIpChannelCount / 64 + 1 ;
				}
				int times = analogNumberMax < ipNumberMax ? ipNumberMax : analogNumberMax;
				int leftlens = 0;
				for(int m = 0; m < times; m++){
					
					NET_DVR_IPPARACFG_V40 m_strIpparaCfg = new NET_DVR_IPPARACFG_V40();
					// Group m describes channels m*64 to m*64+63. If its query fails, the group is
					// skipped: its analog channels stay enabled from the loop above, and no IP
					// channel of that group is added or updated.
					if(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iUserID, HCNetSDK.NET_DVR_GET_IPPARACFG_V40, m, m_strIpparaCfg)){
						if(dvrDevInfo.byChanNum > 0) {
							
							// Only the last analog group can be partial. For example, 70 analog
							// channels give a first group of 64 and a second of 70 % 64 = 6.
							if( (analogChannnelCountMod != 0) && (m == analogNumberMax - 1) ) {
								
								leftlens = dvrDevInfo.byChanNum % 64;
							} else {
								
								leftlens = 64;
							}
							for(int j = 0; j < leftlens; j++) {
								
								// Groups at or past analogNumberMax carry only IP channels, so
								// analog enable flags are applied only below it.
								if(m < analogNumberMax) {
									
									Channel channelNeedUpdatedStatus = channelList.get(m * 64 + j);
									channelNeedUpdatedStatus.enabled = (m_strIpparaCfg.byAnalogChanEnable[j] != 0);
									DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedUpdatedStatus);
								} 
							}
						}
						
						// The size is read once per group, so entries appended within this group
						// are not looked up again in it.
						int savedChannelTotalCount = channelList.size();
						if(totalIpChannelCount > 0) {
							
							if((ipChannelCountMod != 0) && (m == (ipNumberMax - 1)) ) {
								
								leftlens = totalIpChannelCount % 64;
							} else {
								
								leftlens = 64;
							}
									
							for(int j = 0; j < leftlens; j++) {
								
								Channel channelNeedAddedOrUpdateStatus = null;
								// IP channels follow the analog ones in the list at index m*64 + j
								// + byChanNum. For example, byChanNum 4, byStartDChan 33, m 1 and
								// j 2 give index 70, channel number 33 + 2 + 64 = 99 and, if
								// appended, a name ending in " 67".
								if (m * 64 + j + dvrDevInfo.byChanNum < savedChannelTotalCount) {
									
									Channel channelNeedUpdatedStatus = channelList.get(m * 64 + j + dvrDevInfo.byChanNum);
									// 设置通道为IP通道
									channelNeedUpdatedStatus.channelType = 0;
									
									// IP通道号从设备返回的数字通道起始通道号开始
									channelNeedUpdatedStatus.channelNo = dvrDevInfo.byStartDChan + j + m * 64;
									if(m_strIpparaCfg.struIPChanInfo[j].byEnable != 0) {
										
										// 设置通道为可用状态
										channelNeedUpdatedStatus.enabled = true;
									} else {
										
										// 设置通道为不可用状态
										channelNeedUpdatedStatus.enabled = false;
									}
									
									DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedUpdatedStatus);
								} else {
									String defaultChannelName = context.getResources().getString(R.string.kCamera);
									defaultChannelName = "IP" + defaultChannelName + " %02d";
									defaultChannelName = String.format(defaultChannelName, j + m * 64 + 1);
									boolean status = false;
									if (m_strIpparaCfg.struIPChanInfo[j].byEnable != 0) {
										// 设置通道为可用状态
										status = true;
									} else {
										// 设置通道为不可用状态
										status = false;
									}
									int channelNumber = j + m * 64 + dvrDevInfo.byStartDChan;
									channelNeedAddedOrUpdateStatus = new Channel(device.getId(), defaultChannelName, 0, channelNumber, status);
									channelList.add(channelNeedAddedOrUpdateStatus);
									DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedAddedOrUpdateStatus);
								}
							}
							
							// These are written only when the device reports IP channels and at
							// least one group query succeeds. Otherwise the stored values remain
							// and are used for the zero-channel index below.
							device.ipChannelCount = totalIpChannelCount;
							device.startDChannel = dvrDevInfo.byStartDChan;
						}
					}
				}
				
				// 更新零通道
				if(dvrDevInfo.byZeroChanNum > 0 ) {
					
					// Stays true when the zero-channel config query fails, so the zero channel
					// then shows as enabled.
					boolean status = true;
					NET_DVR_ZEROCHANCFG struCfg = new NET_DVR_ZEROCHANCFG();
					if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.userId, HCNetSDK.NET_DVR_GET_ZEROCHANCFG, 1, struCfg)) {
					
						status = struCfg.byEnable !=0;
					}
					
					// 更新零通道是否该显示
					boolean zeroChannelEnabled = status;
					int savedChannelctotalCount = channelList.size();
					// The zero channel is expected right after the analog and IP entries. For
					// example, 4 analog and 8 IP channels put it at index 12; that entry is reused
					// if the list has more than 12 entries, otherwise a new one is appended.
					if (dvrDevInfo.byChanNum 
							+ device.ipChannelCount < savedChannelctotalCount) {
						
						Channel channelNeedUpdatedStatus = channelList.get(dvrDevInfo.byChanNum + device.ipChannelCount);
						// 设置通道为零通道
						channelNeedUpdatedStatus.channelType = 3;
						// 零通道通道号为1
						channelNeedUpdatedStatus.channelNo = 1;
						channelNeedUpdatedStatus.enabled = zeroChannelEnabled;
						channelNeedUpdatedStatus.name = context.getResources().getString(R.string.kZeroChannel);
						// 零通道没有回看
						channelNeedUpdatedStatus.setPlaybackFlag(0);
						DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedUpdatedStatus);
					} else {
					
						Channel channelNeedAdded = null;
						String zeroChannelName = context.getResources().getString(R.string.kZeroChannel);
						channelNeedAdded = new Channel(device.getId(), zeroChannelName, 3, 1, zeroChannelEnabled);
						// 零通道没有回看
						channelNeedAdded.setPlaybackFlag(0);
						channelList.add(channelNeedAdded);
						DeviceConfigManagerImpl.getInstance().saveChannel(channelNeedAdded);
					}
					
					// 记录零通道个数
					device.zeroChannelCount = 1;
				}
				
				// The handle and session lists are emptied after each fresh login, under
				// handleLock so the clear does not interleave with other code holding that lock.
				synchronized (device.handleLock) {
				
					device.handleList.clear();
					device.sessionList.clear();
				}
				
				device.setChannelList(channelList);
				// Counts this login. A reused session at the top of the method raises the count
				// the same way, and each raise needs a releaseLogin.
				device.increaseLoginCount();
			} else {
			
				// 记录登录失败状态
				device.setOnline(false);
				commandResult = HCNetSDK.getInstance().NET_DVR_GetLastError();
				if (250 == commandResult) {
					
					// 用户名密码错误
					device.passwordState = 0;
				}
				// The SDK's last error is handed to ErrorReporter so callers can read it after a
				// false return.
				ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
				
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Gives a device with no channels one analog channel numbered 1, used when login cannot run or
	 * fails. Its name is kCamera followed directly by "01", with no space.
	 */
	private void addDefaultChannel(DeviceInfo device) {
		
		// 默认添加一路
		Channel channel = null;
		String channelName = context.getResources().getString(R.string.kCamera);
		channelName = channelName + "%02d";
		channelName = String.format(channelName, 1);
		channel = new Channel(device.getId(), channelName, 1, 1, true);
		device.startChannel = 1;
		device.addChannel(channel);
		DeviceConfigManagerImpl.getInstance().saveChannel(channel);
	}

	/**
	 * Logs in under loginLock and saves the device config whether or not login succeeded. Without
	 * a network it only ensures a default channel, records 5600 and returns false. A true result
	 * holds one login count that the caller must release.
	 */
	@Override
	public final boolean loginDevice(DeviceInfo aDevice) {
		boolean result = false;
		
		if( !NetworkUtils.isNetworkAvailable() ) {
			
			// 无网络时至少保留一路默认通道
			if (aDevice.getChannelList().size() <= 0) {
				
				addDefaultChannel(aDevice);
			}
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			
			synchronized (aDevice.loginLock) {
				
				result = login(aDevice);
				// A failed login on a device with no channels still leaves one default channel to
				// show.
				if (!result && aDevice.getChannelList().size() <= 0) {
					
					addDefaultChannel(aDevice);
				}
				DeviceConfigManagerImpl.getInstance().updateConfig(aDevice, false);
			}
		}
		
		return result;
	}

	/**
	 * Returns true only when activation itself succeeds. On error 252 a login is still attempted
	 * but false is returned. On both paths a successful login is released again; its result does
	 * not change the return.
	 */
	@Override
	public final boolean activate(final DeviceInfo aDevice, String adminPassword) {
		boolean result = true;
		
		if( !NetworkUtils.isNetworkAvailable() ) {
			
			ErrorReporter.getInstance().setLastError(5600);
			result = false;
			return result;
		}
		
		NET_DVR_ACTIVATECFG dvrActivate = new NET_DVR_ACTIVATECFG();
		// The password bytes, in the platform's default charset, are copied into the fixed
		// sPassword buffer and cut to its length.
		System.arraycopy(adminPassword.getBytes(), 0, dvrActivate.sPassword, 0, Math.min(adminPassword.getBytes().length, dvrActivate.sPassword.length));
		
		boolean activateResult = HCNetSDK.getInstance().NET_DVR_ActivateDevice(aDevice.address, aDevice.port, dvrActivate);
		if (!activateResult) {
			
			int iErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
			if (252 == iErrorCode) {
				// 可能已经激活
				aDevice.passwordState = 1;
				// This login only refreshes the device's state and channels, and it is released
				// again at once.
				if (loginDevice(aDevice)) {
					releaseLogin(aDevice);
				}
			}
			ErrorReporter.getInstance().setLastError(iErrorCode);
			result = false;
		} else {
			
			// 激活成功
			aDevice.passwordState = 1;
			// 设置设备密码
			aDevice.setPassword(adminPassword);
			// Runs after setPassword, so the login uses the new admin password.
			if (loginDevice(aDevice)) {
				releaseLogin(aDevice);
			}
		}
		
		return result;
	}
	
	/**
	 * Drops one login count under loginLock. When the count reaches zero a LogoutDelayTask logs
	 * out after a delay, so a login within that window reuses the still-open session. A count
	 * already at zero is left alone.
	 */
	@Override
	public final void releaseLogin(DeviceInfo aDevice) {
		
		// 本方法用作调用 logout 的统一入口
		// 多线程调用，统一同步
		synchronized (aDevice.loginLock) {
			
			if(aDevice.loginCount > 0 ) {
				
				if(aDevice.loginCount <= 0) {
					
					new Throwable("mLoginCount 计算不正确");
				} else {
					
					aDevice.loginCount--;
				}
				
				if(aDevice.loginCount == 0) {
					
					new Thread( new LogoutDelayTask(this, aDevice) ).start();
				}
			}
		}
	}

	/**
	 * Ends the session regardless of loginCount and resets the count to 0. A pending
	 * LogoutDelayTask then finds userId -1 and does nothing.
	 */
	@Override
	public final void logoutImmediately(DeviceInfo aDevice) {
		
		// 本方法用作调用 logout 的统一入口
		// 多线程调用，统一同步
		synchronized (aDevice.loginLock) {
			
			if(aDevice.userId >= 0) {
				
				String logMessage = "logoutImmediately() 正执行登出操作" + aDevice.getName() + " 登陆计数：" + aDevice.loginCount;
				HCNetSDK.getInstance().NET_DVR_Logout_V30(aDevice.userId);
				aDevice.loginCount = 0;
				aDevice.userId = -1;
			}
		}
	}

	@Override
	public final boolean isLoggedIn(DeviceInfo aDevice) {
		
		// A session counts as open while userId is non-negative; the logout paths reset it to -1.
		return aDevice.userId >= 0;
	}

	/**
	 * Logs in, reads the network config to choose the HTTP port, then releases the login. Returns
	 * false only when login fails; a failed config read leaves httpPort unchanged but still
	 * returns true.
	 */
	@Override
	public final boolean updateHttpPort(DeviceInfo aDevice) {
		boolean result = true; // 是否登陆成功标志
		
		boolean loginResult = true;
		synchronized (aDevice.loginLock) {
			loginResult = login(aDevice);
		}
		
		if( !loginResult ) {
			
			result = false;
			return result;
		}
		int deviceHttpPort = 80;
		NET_DVR_NETCFG_V30 DvrNetWorkConfig = new NET_DVR_NETCFG_V30();
		
		boolean ret = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(aDevice.userId, HCNetSDK.NET_DVR_GET_NETCFG_V30, 0, DvrNetWorkConfig);
		if(ret) {
			
			deviceHttpPort = DvrNetWorkConfig.wHttpPortNo;
			// A port of 0 from the device falls back to 80.
			if (deviceHttpPort == 0) {
				
				deviceHttpPort = 80;
			}
			
			// 获取多个NIC中的IPv4地址
			String nic1Address = new String(ByteArrayUtils.trimBytes(DvrNetWorkConfig.struEtherNet[0].struDVRIP.sIpV4));
			String nic2Address = new String(ByteArrayUtils.trimBytes(DvrNetWorkConfig.struEtherNet[1].struDVRIP.sIpV4));
			String pppoeAddress = new String(ByteArrayUtils.trimBytes(DvrNetWorkConfig.struPPPoE.struPPPoEIP.sIpV4));
			
			// 登录地址不是设备自身的地址时，使用UPnP映射的外部端口
			if (null == aDevice.address || !aDevice.address.equals(nic1Address)
					&& !aDevice.address.equals(nic2Address) && !aDevice.address.equals(pppoeAddress)) {
				
				NET_DVR_UPNP_NAT_STATE mUPNPStatus = new NET_DVR_UPNP_NAT_STATE();
				ret = HCNetSDK.getInstance().NET_DVR_GetUpnpNatState(aDevice.userId, mUPNPStatus);
				
				if(ret && (mUPNPStatus.strUpnpPort[0].dwStatus==3) ) {
					
					if (mUPNPStatus.strUpnpPort[0].wExternalPort != 0) {
						
						deviceHttpPort = mUPNPStatus.strUpnpPort[0].wExternalPort;
					} else {
						
						deviceHttpPort = 80;
					}
				}
			}
			
			// 端口变化时通知移除旧的记录
			String hintString = "LocalDeviceBusiness 之前的HTTP PORT : " + aDevice.httpPort + " 新的HTTP PORT： " + deviceHttpPort;
			// A changed port updates the device and removes the ChannelManager entry stored under
			// the device key.
			if( aDevice.httpPort != deviceHttpPort ) {
				
				aDevice.httpPort = deviceHttpPort;
				
				ChannelManager.getInstance().remove( aDevice.getDeviceKey() );
			}
		}
		
		releaseLogin(aDevice);
		
		return result;
	}
	
	/**
	 * A linear scan of all stored configs using DeviceInfo.equals.
	 */
	private static boolean isDeviceInList(DeviceInfo device) {
	
		boolean isExist = false;
		
		final ArrayList<DeviceInfo> devList = DeviceConfigManagerImpl.getInstance().getAllConfigs();
		for (final DeviceInfo storedDevice : devList) {
			if (storedDevice.equals(device)) {
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}

	/**
	 * Returns true only when the device exists, has pushState 1, unsubscribes successfully and the
	 * config update succeeds. Each earlier failure records its own error code.
	 */
	@Override
	public final boolean cancelPush(DeviceInfo device) {
		boolean result = false;
		
		if (device == null) {
			
			ErrorReporter.getInstance().setLastError(5606);
		} else if (1 != device.pushState) {
			
			ErrorReporter.getInstance().setLastError(5607);
		} else if (!CloudPushManager.getInstance().unsubscribe(device)) {
			
			ErrorReporter.getInstance().setLastError(5406);
		} else {
			
			result = DeviceConfigManagerImpl.getInstance().updateConfig(device, false);
		}
		
		return result;
	}

	/**
	 * Deletes a cloud-account device: the session is dropped at once and the device is removed at
	 * the DDNS server. On failure the push manager leaves its error code.
	 */
	@Override
	public final boolean deleteCloudDevice(DeviceInfo device) {
		
		logoutImmediately(device);
		return CloudPushManager.getInstance().removeDevice(device);
	}
}
