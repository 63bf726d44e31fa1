/*
 * Subclass of BaseEvent that adds no fields and no behaviour of its own.
 */
package com.taldario.dddecorate.event;

public class ChangeApplyEvent extends BaseEvent {
    public ChangeApplyEvent() {}
}
