/*
 * Contract for one location source: a name, enable and locating flags, continuous updating, a
 * locate request and teardown.
 */
package com.taldario.android.locationa;

public interface LocationDevice {
	public String getDeviceName();

	public void setEnable(boolean isEnable);

	public boolean isEnable();

	public boolean isKeepUpdateLocation();

	public void setLocating(boolean isLocating);

	public boolean isLocating();

	public void keepUpdateLocation(boolean isKeepUpdate);

	public void doLocation();

	public void destory();

}
