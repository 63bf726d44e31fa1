/*
 * Empty parent class extended by several events here; it holds no state.
 */
package com.taldario.dddecorate.event;

public class BaseEvent {

    public BaseEvent() {
    }

}
