/*
 * Event carrying one message string, set in the constructor and read by getMsg.
 */
package com.taldario.dddecorate.event;

public class ChangeVillageEvent extends  BaseEvent {

    String  msg;

    public ChangeVillageEvent(String event){
        msg=event;

    }

    public String getMsg() {
        return msg;
    }
}
