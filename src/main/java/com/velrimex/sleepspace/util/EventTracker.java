/*
 * Sends a counting event with the given event id to the JAnalytics SDK, passing the context
 * straight to JAnalyticsInterface.onEvent.
 */
package com.velrimex.sleepspace.util;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 统计事件
 *
 */
public class EventTracker {

    public static void countEvent(Context context, String eventId) {
        CountEvent countEvent = new CountEvent(eventId);
        JAnalyticsInterface.onEvent(context, countEvent);
    }
}
