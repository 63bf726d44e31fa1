/*
 * Single-method callback that is handed a city number as an int.
 */
package com.taldario.android.locationa;

public interface OnGetCityNoListener {
	void onGetCityNo(int cityNo);
}
