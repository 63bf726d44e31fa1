/*
 * Listener with three no-argument methods: OnYCallBack, OnNCallBack and OnDismissCallBack.
 */
package com.taldario.util;

public interface IYNCallBack {
    void OnDismissCallBack();

    void OnNCallBack();

    void OnYCallBack();
}
