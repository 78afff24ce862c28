/*
 * Hosts three tab pages inside the fll_main container and switches between them from a bottom
 * navigation bar. A page is created the first time its tab is shown and tagged with its class
 * name. After that it is only hidden or shown, so each page keeps its state while another tab is
 * in front. onViewReady recovers pages that the child manager restored by tag, wires the bar,
 * shows the first page and then resizes the bar icons. A second back press within two seconds of
 * the first exits the app, while the first press only shows a toast.
 */
package com.velrimex.sleepspace.ui.fragment

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrimex.architecture.app.ActivityStack
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.FragmentMainBinding
import com.velrimex.sleepspace.ui.base.BaseFullUIFragment

class MainFragment : BaseFullUIFragment<NoViewModel, FragmentMainBinding>() {

    /**
     * Each stays null until its tab is first shown or a restored instance is found by tag;
     * hideAllFragments skips the null ones.
     */
    private var homeFragment: HomeFragment? = null
    private var findFragment: FindFragment? = null
    private var mineFragment: MineFragment? = null
    override val contentLayoutId: Int
        get() = R.layout.fragment_main
    private lateinit var bnvBar: BottomNavigationView

    /**
     * Epoch milliseconds of the last back press that only showed the toast. The value 0 means none
     * yet, so the first press always falls into the toast branch.
     */
    private var lastBackPressTime: Long = 0

    override fun onViewReady(view: View) {
        // Pages the child manager restored (after rotation or process death) are picked up again.
        homeFragment = childFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment?
        findFragment = childFragmentManager.findFragmentByTag(FindFragment::class.java.name) as FindFragment?
        mineFragment = childFragmentManager.findFragmentByTag(MineFragment::class.java.name) as MineFragment?
        initBottomNavigation()
        // Runs after the tag lookups so a restored home page is shown instead of a second one
        // being added under the same tag.
        showFragment(0) // 初始显示首页
        setIconSize(48f, 20f, 20f, 20f)
        super.onViewReady(view)
    }

    private fun initBottomNavigation() {
        bnvBar = bindingView.bnvBar

        bnvBar.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_item_home -> {
                        showFragment(0)
                    }

                    R.id.menu_item_find -> {
                        showFragment(1)
                    }

                    R.id.menu_item_mine -> {
                        showFragment(2)
                    }
                }
                // Returning true for every id, including ids not matched above, lets the bar mark
                // the tapped item as selected.
                return true
            }

        })
    }


    /**
     * Resizes the icon view inside each bar item, using the first dimensions for index 0 and the
     * shared ones for all other items. It reaches into the material library's internal view tree:
     * child 0 of the bar cast to the menu view, then the view with id icon in each item. An
     * exception inside the loop is printed, and any items not yet reached keep their previous
     * size.
     */
    private fun setIconSize(firstWidth: Float, firstHeight: Float, width: Float, height: Float) {
        val bottomNavigation = bindingView.bnvBar
        val menuView = bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        try {
            for (i in 0 until menuView.childCount) {
                val icon: View = (menuView.getChildAt(i) as BottomNavigationItemView).findViewById<View>(R.id.icon)!!
                val displayMetrics = resources.displayMetrics
                if (i == 0) {
                    val layoutParams = icon.layoutParams
                    //设置宽高
                    layoutParams.width = dpToPx(displayMetrics, firstWidth)
                    icon.layoutParams.height = dpToPx(displayMetrics, firstHeight)
                } else {
                    val layoutParams = icon.layoutParams
                    //设置宽高
                    layoutParams.width = dpToPx(displayMetrics, width)
                    icon.layoutParams.height = dpToPx(displayMetrics, height)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * applyDimension multiplies dp by the screen density and toInt truncates the result; at
     * density 2.75, 20 dp gives 55 px and 48 dp gives 132 px.
     */
    private fun dpToPx(displayMetrics: DisplayMetrics, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics
        ).toInt()
    }

    /**
     * Builds one transaction that hides every existing page and then adds or shows the requested
     * one, so for indices 0 to 2 exactly one page is visible after commit. Any other index commits
     * with all pages hidden.
     */
    private fun showFragment(index: Int) {
        val ft = childFragmentManager.beginTransaction()
        hideAllFragments(ft)
        when (index) {
            0 -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    ft.add(R.id.fll_main, homeFragment!!, HomeFragment::class.java.name)
                } else ft.show(homeFragment!!)
            }

            1 -> {
                if (findFragment == null) {
                    findFragment = FindFragment()
                    ft.add(R.id.fll_main, findFragment!!, FindFragment::class.java.name)
                } else ft.show(findFragment!!)
            }

            2 -> {
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    ft.add(R.id.fll_main, mineFragment!!, MineFragment::class.java.name)
                } else ft.show(mineFragment!!)
            }
        }
        ft.commit()
    }

    private fun hideAllFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        findFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }

    override fun onBackPressed() {
        // Within 2000 ms of the last recorded press the app exits. Otherwise the timestamp is
        // recorded and a toast asks for a second press. A press 1500 ms after the previous one
        // exits, while one 2500 ms after it starts a new window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            ActivityStack.instance.exitApp(context!!)
            super.onBackPressed()
        } else {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showLong("再按一次退出")
        }
    }

    companion object
}
