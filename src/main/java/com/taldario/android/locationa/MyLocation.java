/*
 * Holds one location fix: a latitude and longitude that can be changed, the coordinates first
 * given kept as text, and address details. The constructor sets the coordinates and the address;
 * of the address parts, only realAddress can be changed afterwards, through its setter.
 */
package com.taldario.android.locationa;

/**
 * 一次定位：经纬度与地址。realLatitude、realLongitude 是定位给出的原始坐标（文字），
 * 经纬度之后可被改写；taskId 为 -99 时表示改用系统的 LocationManager 定位
 */
public class MyLocation {
	private double latitude;
	private double longitude;
	/**
	 * Final and copied as text at construction, so setLatitude and setLongitude never change them;
	 * 39.9 is kept as "39.9".
	 */
	private final String realLatitude;
	private final String realLongitude;
	private String realAddress;
	private int taskId;
	private String deviceName;
	private String city;
	private String province;
	private String district;
	private String street;
	private String streetNo;

	public MyLocation(double latitude, double longitude, String realAddress) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.realLatitude = String.valueOf(latitude);
		this.realLongitude = String.valueOf(longitude);
		// May be null, as when DDApplication builds a fix from the system location.
		this.realAddress = realAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getRealLatitude() {
		return realLatitude;
	}

	public String getRealLongitude() {
		return realLongitude;
	}

	public String getRealAddress() {
		return realAddress;
	}

	public void setRealAddress(String realAddress) {
		this.realAddress = realAddress;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNo() {
		return streetNo;
	}
}
