package com.taldario.act.event;

import com.taldario.dddecorate.event.BaseEvent;

/** 更改绑定手机事件 */
public class ChangeBindPhoneEvent extends BaseEvent{
}
