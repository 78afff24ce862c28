/*
 * Shows two report pages in a ViewPager2 that the user can switch only through a two-button radio
 * group, because swiping is disabled. Both pages are the same fragment class, told apart by a
 * "pos" argument of 1 or 2.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivitySleepReportBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.fragment.SleepReportFragment

class SleepReportActivity : BaseUIActivity<NoViewModel, ActivitySleepReportBinding>() {

    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sleep_report)
        setTitle("助眠报告")
        addBackButton()

        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        // Maps rb_1 to page 0 and rb_2 to page 1. Other ids are ignored.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_1 -> {
                    binding.viewPager2.setCurrentItem(0)
                }
                R.id.rb_2 -> {
                    binding.viewPager2.setCurrentItem(1)
                }
            }
        }

        // "pos" is one more than the page index: page 0 gets 1 and page 1 gets 2.
        fragments.add(SleepReportFragment().apply {
            arguments = Bundle().apply {
                putInt("pos", 1)
            }
        })
        fragments.add(SleepReportFragment().apply {
            arguments = Bundle().apply {
                putInt("pos", 2)
            }
        })

        binding.viewPager2.let {
            // With swiping off, the radio group is the only way to change pages. An offscreen
            // limit of 1 keeps the other page alive.
            it.isUserInputEnabled = false
            it.offscreenPageLimit = 1
            it.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Returns the instances already built in fragments rather than creating new ones, so
            // the item count follows that list.
            it.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int = fragments.size
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }
            }

        }


        super.onContentReady()
    }
}
