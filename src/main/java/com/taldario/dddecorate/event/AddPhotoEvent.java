/*
 * Event carrying one photo path, fixed at construction and exposed by getPath.
 */
package com.taldario.dddecorate.event;

public class AddPhotoEvent extends BaseEvent {
    private String path;

    public AddPhotoEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
