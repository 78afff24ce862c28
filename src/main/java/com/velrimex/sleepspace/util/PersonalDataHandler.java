/*
 * Forwards upload result messages to PersonalDataActivity.handleUploadMessage. The activity is
 * held only through a WeakReference, so a queued message does not keep a finished activity in
 * memory. Once the activity has been collected, incoming messages are dropped.
 */
package com.velrimex.sleepspace.util;

import android.os.Handler;
import android.os.Message;

import com.velrimex.sleepspace.ui.activity.PersonalDataActivity;

import java.lang.ref.WeakReference;

/**
 * 个人资料异步消息
 *
 */
public class PersonalDataHandler extends Handler {
    private WeakReference<PersonalDataActivity> activityRef;

    public PersonalDataHandler(PersonalDataActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PersonalDataActivity activity = activityRef.get();
        if (activity != null) {
            activity.handleUploadMessage(msg);
        }
    }
}
