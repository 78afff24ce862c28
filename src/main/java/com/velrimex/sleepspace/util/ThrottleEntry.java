/*
 * Holds the time of the last allowed action for one key. Each check compares the current time with
 * lastTime. When more than the threshold has passed, it records the current time and returns false
 * (not a repeat); otherwise it returns true and leaves lastTime unchanged. The window therefore
 * counts from the last allowed call, not the last attempt. Example: allowed at t=1000, a call at
 * 1300 is a repeat (300 ≤ 500), a call at 1600 is allowed (600 > 500).
 */
package com.velrimex.sleepspace.util;

import java.util.Calendar;

/**
 * 控制短时间重复操作
 */
 class ThrottleEntry {
    /**
     * Starts at 0, so the first check passes for any realistic current time.
     */
    private long lastTime = 0;
    private String name;

    ThrottleEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public boolean isWithinThreshold() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // The comparison is strict, so a call exactly 500 ms after the last allowed one still
        // counts as a repeat.
        if (currentTime - lastTime > 500) {
            lastTime = currentTime;
            return false;
        }
        return true;
    }

    public boolean isWithinThreshold(int interval) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // interval is in milliseconds; zero or negative values let every call through, since the
        // elapsed time then exceeds it.
        if (currentTime - lastTime > interval) {
            lastTime = currentTime;
            return false;
        }
        return true;
    }
}
