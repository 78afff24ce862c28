/*
 * Runs the start screen, which either shows a three-page guide or moves on to MainActivity.
 * onContentReady compares the versionCode stored under VerCodeFirst with the installed one. On a
 * mismatch it builds the guide pages in the ViewPager; on a match it hides the pager. Separately,
 * unless AgreeUserAgreement is 1, it shows the user agreement dialog: its two confirm listeners
 * open the main screen only when no guide is needed, and its skip listener closes every activity.
 * openMainScreen finishes this screen, starts MainActivity and stores the installed versionCode,
 * so the guide stays hidden for that version.
 */
package com.velrimex.sleepspace.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.architecture.app.ActivityStack
import com.velrimex.architecture.widget.image.SimpleImageView
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.databinding.ActivitySplshBinding
import com.velrimex.sleepspace.ui.adapter.SplashPagerAdapter
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.ui.dialog.DialogFactory
import com.velrimex.sleepspace.util.ImageLoader
import com.velrimex.sleepspace.util.PreferencesStore

/**
 * 该类功能：引导页以及公约页
 */
class SplashActivity : BaseUIActivity<NoViewModel, ActivitySplshBinding>() {
    //引导页图片
    private val guideImages = arrayOf(
        R.drawable.welcome_cov1,
        R.drawable.welcome_cov2,
        R.drawable.welcome_cov3
    )

    //引导页版本判断
    private var versionMatched = false
    /**
     * Installed versionCode, read in onContentReady. It stays 0 if the package lookup fails, and
     * openMainScreen writes it back to VerCodeFirst.
     */
    private var versionCode = 0

    //页码相关
    private var currentPage = 0
    /**
     * Stays -1 until onContentReady sets it to the guide size; showNextPage treats -1 as having no
     * guide and opens the main screen.
     */
    private var pageCount = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT brings an existing task forward, so
            // this screen closes at once instead of starting the flow again; the return skips the
            // layout and window setup below.
            if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                finish()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_splsh)

        // On API 21 and above, InsetsListener sets the top inset to zero and the status bar is
        // made transparent, so content draws behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.setOnApplyWindowInsetsListener(InsetsListener)
            ViewCompat.requestApplyInsets(decorView)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
        hideTopBar()
    }

    override fun onContentReady() {
        // VerCodeFirst holds the versionCode written by openMainScreen. The guide shows only when it
        // differs from the installed version. AgreeUserAgreement must equal 1 to skip the
        // agreement dialog.
        val veCode = PreferencesStore.getInt("VerCodeFirst", 0)
        val isAgree = PreferencesStore.getInt("AgreeUserAgreement", 0)
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Example: a fresh install stores no value, so veCode reads 0. With an installed
        // versionCode of 12 the two differ and the guide shows. After openMainScreen stores 12,
        // the next launch matches and the guide is skipped.
        versionMatched = veCode == versionCode
        pageCount = guideImages.size
        if (versionMatched) {
            // With no guide the pager is only made INVISIBLE, so it keeps its place in the layout;
            // while the guide runs, tip1 and imageView6 are removed instead.
            binding.webViewPage.visibility = View.INVISIBLE
        } else {
            binding.tip1.visibility = View.GONE
            binding.imageView6.visibility = View.GONE
        }

        //判断版本号
        if (!versionMatched) {
            val views: MutableList<View> = ArrayList()
            for (resId in guideImages) {
                val view: View
                // views.size is the index of the image being added, so images 0 and 1 use
                // splsh_item_1 with load mode 1, and image 2 uses splsh_item_3 with mode 2.
                if (views.size < 2) {
                    view = layoutInflater.inflate(R.layout.splsh_item_1, null)
                    val imageView = view.findViewById<SimpleImageView>(R.id.simpleImage)
                    ImageLoader.getInstance().loadAdjusted(resId, imageView, 1)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(clicked: View?) {
                            showNextPage()
                        }
                    })
                    views.add(view)
                } else {
                    view = layoutInflater.inflate(R.layout.splsh_item_3, null)
                    val imageView = view.findViewById<SimpleImageView>(R.id.simpleImage)
                    ImageLoader.getInstance().loadAdjusted(resId, imageView, 2)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(clicked: View?) {
                            showNextPage()
                        }
                    })
                    views.add(view)
                }
            }
            val adapter =
                SplashPagerAdapter(views)
            binding.webViewPage.adapter = adapter
            // A limit of size - 1 (2 here) keeps all three pages attached, so swiping back does
            // not inflate or load them again.
            binding.webViewPage.offscreenPageLimit = guideImages.size - 1
            binding.indicator.setViewPager(binding.webViewPage)
            // The indicator observes the adapter so its dots follow any change to the page set.
            adapter.registerDataSetObserver(binding.indicator.dataSetObserver)
            binding.webViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // This is set by both swipes and the programmatic move in showNextPage, so a
                    // tap always advances from the page in view.
                    currentPage = position
                }
            })
        }

        //判断免责条款是否显示过
        if (isAgree != 1) {
            // The first two listeners open the main screen only when no guide is needed. Otherwise
            // the user stays here to page through the guide, which ends in openMainScreen. The
            // skip listener exits the app.
            val mcDialog = DialogFactory(this)
            mcDialog.showUserAgreementDialog(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (versionMatched) {
                        openMainScreen()
                    }
                }
            }, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (versionMatched) {
                        openMainScreen()
                    }
                }
            }, SkipClickListener)
        } else if (versionMatched) {
            // With the agreement already accepted and no guide, MainActivity opens after 3000 ms.
            // Handler() posts to this thread's looper.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    openMainScreen()
                }
            }, 3000)
        }
        super.onContentReady()
    }

    /**
     * Because the versionCode is stored here, the guide counts as seen only once the main screen
     * is reached. If the package lookup failed, 0 is stored.
     */
    private fun openMainScreen() {
        finish()
        startActivity(Intent(this, MainActivity::class.java))
        PreferencesStore.putInt("VerCodeFirst", versionCode)
    }

    private fun showNextPage() {
        // With pageCount 3, a tap on page 0 or 1 moves to the next page, and a tap on page 2
        // (pageCount - 1) opens the main screen.
        if (currentPage == -1 || pageCount == -1) {
            openMainScreen()
        } else {
            if (currentPage == pageCount - 1) {
                openMainScreen()
            } else {
                binding.webViewPage.currentItem = currentPage + 1
            }
        }
    }

    //免责条款点击跳过，直接退出引导页
    private object SkipClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Closes every activity held by ActivityStack, which leaves the app instead of
            // continuing past the agreement.
            ActivityStack.instance.finishAll()
        }
    }

    //为了沉浸式状态栏
    private object InsetsListener : android.view.View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
            // Default inset handling runs first; then only the top inset is replaced with 0, and
            // the left, right and bottom insets are kept.
            val defaultInsets = view.onApplyWindowInsets(insets)
            return defaultInsets.replaceSystemWindowInsets(
                defaultInsets.systemWindowInsetLeft,
                0,
                defaultInsets.systemWindowInsetRight,
                defaultInsets.systemWindowInsetBottom
            )
        }
    }
}
