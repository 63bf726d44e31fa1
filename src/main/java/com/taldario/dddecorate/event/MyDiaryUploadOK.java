/*
 * Payload-free event that DiaryUploader.showDialog posts after a diary save succeeds.
 */
package com.taldario.dddecorate.event;

/**
 * @Title 日记提交成功
 */
public class MyDiaryUploadOK extends BaseEvent {

    public MyDiaryUploadOK() {
        super();
    }
}
