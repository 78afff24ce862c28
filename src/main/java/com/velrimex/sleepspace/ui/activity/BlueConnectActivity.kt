/*
 * Hosts a fragment sequence that opens with BlueFragmentStep1, placed in the container view named
 * by getContextViewId, and records itself as the latest visit.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment
import com.qmuiteam.qmui.arch.annotation.LatestVisitRecord
import com.velrimex.architecture.component.BaseFragmentActivity
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.ui.fragment.BlueFragmentStep1

@LatestVisitRecord
@DefaultFirstFragment(BlueFragmentStep1::class,)
class BlueConnectActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar mode is applied before super.onCreate runs.
        applyStatusBarMode(false)
        super.onCreate(savedInstanceState)
    }

    override fun getContextViewId(): Int {
        return R.id.blue_fragment_activity
    }
}
