/*
 * Tracks location devices by name, with a list holding the devices and a set of names answering
 * existence checks. A new name is added to both; a known name only has its enable flag copied onto
 * each listed device with that name.
 */
package com.taldario.android.locationa;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceManager {
	public List<LocationDevice> deviceList = new ArrayList<LocationDevice>();
	public Set<String> deviceSet = new HashSet<String>();

	public synchronized void updateDevice(LocationDevice device) {
		if (!isDeviceExist(device.getDeviceName())) {
			deviceList.add(device);
			deviceSet.add(device.getDeviceName());
		} else {
			for (LocationDevice ld : deviceList) {
				if (ld.getDeviceName().equals(device.getDeviceName())) {
					ld.setEnable(device.isEnable());
				}
			}
		}
	}

	public List<LocationDevice> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<LocationDevice> deviceList) {
		this.deviceList = deviceList;
	}

	public boolean isDeviceExist(String deviceName) {
		return  deviceSet.contains(deviceName);
	}

	/**
	 * Switches each listed device off before emptying the list.
	 */
	public synchronized void disableAllDevice() {
		for (int i = 0; i < deviceList.size(); i++) {
			deviceList.get(i).setEnable(false);
		}
		deviceList.clear();
	}
}
