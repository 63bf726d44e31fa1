/*
 * Event holding one int, set at construction; it does not extend BaseEvent.
 */
package com.taldario.dddecorate.event;

public class FirstEvent {

    private int mMsg;

    public FirstEvent(int msg) {
        mMsg = msg;
    }
    public int getMsg() {
        return mMsg;
    }
}
