/*
 * Keeps one process-wide stack of live activities, so code can reach the top activity or finish
 * them all. Base activities push themselves on create and remove themselves on destroy, and
 * exitApp finishes every entry before it ends the process.
 */
package com.velrimex.architecture.app

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

class ActivityStack private constructor() {

    companion object {
        val instance: ActivityStack by lazy { ActivityStack() }
    }
    private val activityStack = Stack<Activity>()

    fun push(activity: Activity) {
        activityStack.add(activity)
    }

    fun remove(activity: Activity) {
        if (activityStack.contains(activity)) {
            activity.finish()
            activityStack.remove(activity)
        }
    }

    fun currentActivity(): Activity {
        // On an empty stack, lastElement throws NoSuchElementException.
        return activityStack.lastElement()
    }

    fun finishActivity(activity: Activity?) {
        if (activityStack.size > 0 && activity != null) {
            activityStack.remove(activity)
            activity.finish()
        }
    }


    fun finishAll() {
        // Each pass removes the top entry, so the loop ends once the stack is empty.
        while (activityStack.size > 0) {
            finishActivity(currentActivity())
        }
    }

    fun exitApp(context: Context) {
        finishAll()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.killBackgroundProcesses(context.packageName)
        System.exit(0)
    }

}
