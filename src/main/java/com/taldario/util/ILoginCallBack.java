/*
 * Callback with a single no-argument method, OnLogin, and no result.
 */
package com.taldario.util;

public interface ILoginCallBack {
    void OnLogin();
}
