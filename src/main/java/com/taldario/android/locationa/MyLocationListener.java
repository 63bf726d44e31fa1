/*
 * Receives new locations and device status changes, and runs a request returning an HttpResponse.
 */
package com.taldario.android.locationa;

import org.apache.http.HttpResponse;

public interface MyLocationListener {
	public void onLocationChanged(MyLocation myLocation);

	public void onDeviceStatusChange(String deviceName);

	public HttpResponse execute() throws Exception;
}
