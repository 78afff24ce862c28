package cn.jiguang.analytics.android.api;

/** Stand-in for JAnalytics' CountEvent (not served): one occurrence of the event with this id. */
public class CountEvent {

    private final String mEventId;

    public CountEvent(String eventId) {
        mEventId = eventId;
    }

    public String getEventId() {
        return mEventId;
    }
}
