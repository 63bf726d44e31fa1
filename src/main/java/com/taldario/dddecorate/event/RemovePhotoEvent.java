/*
 * Carries no data; its type alone is the signal.
 */
package com.taldario.dddecorate.event;

public class RemovePhotoEvent {
}
