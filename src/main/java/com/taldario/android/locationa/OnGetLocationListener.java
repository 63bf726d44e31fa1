/*
 * Single-method callback that is handed a MyLocation object.
 */
package com.taldario.android.locationa;

public interface OnGetLocationListener {
    public void onGetLocation(MyLocation myLocation);
}
