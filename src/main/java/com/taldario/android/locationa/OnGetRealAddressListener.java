/*
 * Callback with one method, handed a MyLocation as its only argument.
 */
package com.taldario.android.locationa;

public interface OnGetRealAddressListener {
    public void onGetRealAddress(MyLocation myLocation);
}
