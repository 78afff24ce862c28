/*
 * Shows a paged, pull-to-refresh list of video items and routes taps on them. fetchPage is the
 * single path for data: it asks the view model for one page, replaces the adapter's data for page
 * 1 or appends for later pages, then tells the adapter whether more pages remain. Page 1 is
 * requested on first visibility, whenever the page becomes visible, on pull-to-refresh and from
 * the retry view; later pages come from the adapter's load-more callback. Each row shows up to two
 * coloured flag labels, and its tap goes to login, playback or a VIP dialog.
 */
package com.velrimex.sleepspace.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.StringUtils
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.architecture.widget.springview.container.SpringHeader
import com.velrimex.architecture.widget.springview.widget.SpringView
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.VideoContentBean
import com.velrimex.sleepspace.databinding.FragmentFindBinding
import com.velrimex.sleepspace.databinding.ItemFindLayoutBinding
import com.velrimex.sleepspace.net.entity.Data
import com.velrimex.sleepspace.ui.base.BaseUIFragment
import com.velrimex.sleepspace.ui.dialog.VipContentDialog
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.ContentViewModel
import com.velrimex.sleepspace.widget.LoadMoreFooterView

class FindFragment : BaseUIFragment<ContentViewModel, FragmentFindBinding>()  {

    /**
     * Used as the request size, the preload threshold and the divisor for the next page number, so
     * these three always agree.
     */
    private val pageSize  =  10

    /**
     * Handed to the adapter as its starting data list.
     */
    private var videoList: MutableList<VideoContentBean> = mutableListOf()

    private lateinit var adapter: SimpleBindingAdapter<VideoContentBean, ItemFindLayoutBinding>

    override fun onViewReady(view: View) {

        setLeftText("发现")

        bindingView.springView.apply {

            setListener(RefreshListener(this))
            setHeader(SpringHeader(this@FindFragment.context))
            setEnableFooter(false)

        }

        bindingView.recyclerView.apply {

            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        }

        // 23 is the data binding variable id of the item layout
        adapter = SimpleBindingAdapter<VideoContentBean, ItemFindLayoutBinding>(R.layout.item_find_layout, videoList, 23)
        adapter.isFirstOnly(true)
        // Load-more fires when this many rows remain below the visible ones.
        adapter.setPreLoadNumber(pageSize)
        adapter.setLoadMoreView(LoadMoreFooterView())
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // With 20 rows loaded this gives 20 / 10 + 1 = 3.
            val page = adapter.data.size / pageSize + 1
            fetchPage(page)
        }, bindingView.recyclerView)
        // The callback gets a row's binding and its item; it fills the flag labels and attaches
        // the row's tap handler.
        adapter.setItemClickListener { binding, item ->

            // A recycled row shows only this item's flags, not the ones it showed before.
            binding.type1.visibility = View.GONE
            binding.type2.visibility = View.GONE
            // parseColor throws on a malformed colour; the catch keeps the row usable, and any
            // label set before the failure stays visible.
            try {

                item.flag?.let {

                    // Index 0 fills type1, and every later index fills type2 from the second flag,
                    // so at most two labels appear.
                    for (i in it.indices){

                        if (i == 0){

                            val color1 = Color.parseColor(it[0].flag_colour)
                            binding.type1.setStrokeColors(buildColorStateList(color1, color1))
                            binding.type1.setTextColor(color1)
                            binding.type1.text = StringUtils.toHalfWidth(it[0].flag_name)
                            binding.type1.visibility = View.VISIBLE

                        }else{

                            val color1 = Color.parseColor(it[1].flag_colour)
                            binding.type2.setStrokeColors(buildColorStateList(color1, color1))
                            binding.type2.setTextColor(color1)
                            binding.type2.text = StringUtils.toHalfWidth(it[1].flag_name)
                            binding.type2.visibility = View.VISIBLE

                        }
                    }
                }


            } catch (e: Exception) {

                e.printStackTrace()

            }

            // Without login the user goes to login; level 0 opens playback with the item id, and
            // any other level opens the VIP dialog.
            binding.root.setOnClickListener {

                if (isLoggedIn()) {

                    if (item.level == 0) {

                        Router.navigate("/app/videoPlayDetail", "videoId", item.id)

                    } else {

                        VipContentDialog.Builder(activity!!, item.id, null).build().show()

                    }


                } else {

                    Router.navigate("/app/loginVer")

                }


            }
        }

        bindingView.recyclerView.adapter = adapter

        super.onViewReady(view)
    }

    private fun buildColorStateList(colorNormal : Int, colorSelected : Int): ColorStateList {

        // The first matching state wins, so pressed-and-enabled is listed before plain enabled;
        // the callers pass one colour for both.
        val colors = intArrayOf(colorSelected, colorNormal, colorNormal)

        val states = arrayOf(

            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), // pressed

            intArrayOf(android.R.attr.state_enabled) // enabled

        )

        return ColorStateList(states, colors)

    }

    override fun onFirstVisible() {

        fetchPage(1)

        super.onFirstVisible()
    }

    /**
     * Page 1 is reloaded every time the page turns visible, and this can run in addition to
     * onFirstVisible.
     */
    override fun trackPageVisibility(visible: Boolean) {

        if(visible){

            fetchPage(1)

        }

        super.trackPageVisibility(visible)
    }

    /**
     * Only refresh loads data; the footer is disabled in onViewReady, so onLoadMore just closes
     * the spring view.
     */
    inner class RefreshListener(private val springView: SpringView) : SpringView.Listener {
        override fun onRefresh() {
            // Reloads from page 1; the refresh header closes after one second.
            fetchPage(1)
            // Handler() binds to the calling thread's looper, which is the main thread for these
            // callbacks.
            Handler().postDelayed(Runnable {
                springView.finishRefreshing()
            }, 1000L)
        }

        override fun onLoadMore() {

            Handler().postDelayed(Runnable {
                springView.finishRefreshing()
            }, 1000L)

        }

    }

    private fun fetchPage(page: Int) {

        // The primary view is the empty view while a request is in flight.
        adapter.setEmptyView(getPrimaryView())

        viewModel.loadVideoList(page, pageSize).observe(this, Observer {

            if (it.success) {

                // A success with no data stops load-more and leaves the list as it was.
                if (it.mData == null) {

                    adapter.loadMoreEnd()
                    return@Observer

                }

                if (page == 1) {

                    adapter.setNewData(it.mData!!)

                } else {

                    adapter.addData(it.mData!!)

                }

                // A page shorter than pageSize means the last page has been reached.
                if (it.mData!!.size < pageSize) {

                    adapter.loadMoreEnd()

                } else {

                    adapter.loadMoreComplete()

                }

            } else {

                // Code 204 counts as no more content and shows no toast; any other error shows its
                // message.
                if (it.mException?.code == 204) {

                    adapter.loadMoreEnd()

                } else {

                    ToastUtils.showLong(it.mException?.messageError)
                }

                // In both error cases the secondary view becomes the empty view, and tapping it
                // reloads from page 1.
                val secondaryView = getSecondaryView()
                secondaryView.setOnClickListener {
                    fetchPage(1)
                }
                adapter.setEmptyView(secondaryView)

            }

        })

    }

    override val contentLayoutId: Int get() {
        return R.layout.fragment_find
    }

}
