/*
 * Callback with a single no-argument method, OnCallBack, and no result.
 */
package com.taldario.util;

public interface ICallBack {
    void OnCallBack();
}
