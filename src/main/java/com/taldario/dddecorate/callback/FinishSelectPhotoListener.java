/*
 * Callback interface handing back the file path of one chosen photo.
 */
package com.taldario.dddecorate.callback;

public interface FinishSelectPhotoListener {
    public void finishSelectPhoto(String photoPath);
}
