package com.pritanor.data;

/**
 * A device model that the song database holds songs for.
 */
public class DeviceModel {
	private final String deviceName;

	public DeviceModel(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
