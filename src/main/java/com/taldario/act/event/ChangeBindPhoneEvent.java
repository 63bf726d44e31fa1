package com.taldario.act.event;

/** 更改绑定手机事件 */
public class ChangeBindPhoneEvent extends BaseEvent{
}
