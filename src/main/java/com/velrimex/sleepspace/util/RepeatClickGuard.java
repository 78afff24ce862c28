/*
 * Tells whether an action is repeating too soon after its last allowed run, tracked by a key.
 * checkRepeat finds or creates the ThrottleEntry for the key and returns true when the call is a
 * repeat within the interval (500 ms by default) and false when the action may proceed. Entries
 * are never removed while the guard lives.
 */
package com.velrimex.sleepspace.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制短时间重复操作
 *
 */
public class RepeatClickGuard {
    private List<ThrottleEntry> entries = new ArrayList<>();

    /**
     * With a non-null flag, the key is flag.toString(), so flags with equal strings share one
     * timer; a null flag takes the key from a method name in the current stack trace.
     */
    public boolean checkRepeat(Object flag) {
        String currentName = null;
        if (flag == null) {
            currentName = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            currentName = flag.toString();
        }
        // Linear search by key; a key seen for the first time gets a new entry whose first check
        // always returns false.
        for (ThrottleEntry e : entries) {
            if (e.getName().equals(currentName)) {
                return e.isWithinThreshold();
            }
        }
        ThrottleEntry entry = new ThrottleEntry(currentName);
        entries.add(entry);
        return entry.isWithinThreshold();
    }

    /**
     * Same lookup, but the caller's interval in milliseconds replaces the 500 ms default for this
     * check only; it is not stored in the entry.
     */
    public boolean checkRepeat(Object flag, int interval) {
        String currentName = null;
        if (flag == null) {
            currentName = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            currentName = flag.toString();
        }
        for (ThrottleEntry e : entries) {
            if (e.getName().equals(currentName)) {
                return e.isWithinThreshold(interval);
            }
        }
        ThrottleEntry entry = new ThrottleEntry(currentName);
        entries.add(entry);
        return entry.isWithinThreshold(interval);
    }
}
