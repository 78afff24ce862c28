/*
 * Lists the videos stored on the device with a remaining-capacity bar, and lets the user select
 * and delete several at once. Each VideoBean carries its own check LiveData, and row binding
 * observes it so the delete button shows the current count. The edit button flips isEditMode,
 * which shows each row's selection control and the bottom bar. The delete button removes checked
 * rows from the adapter's list, sends their content ids to the view model and reloads the device
 * list afterwards.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.app.ToastUtils
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.VideoBean
import com.velrimex.sleepspace.databinding.ActivityVideoManageBinding
import com.velrimex.sleepspace.databinding.ItemVideoInfoBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.DevicesViewModel

/**
 * 展示设备中已有的视频列表，支持批量删除
 */
class VideosManageActivity : BaseUIActivity<DevicesViewModel, ActivityVideoManageBinding>() {

    private lateinit var adapter: SimpleBindingAdapter<VideoBean, ItemVideoInfoBinding>
    /**
     * Starts as the list handed to the adapter; after each load it points at adapter.data, which
     * updateDeleteButtonText counts.
     */
    private var videoList: MutableList<VideoBean> = ArrayList()
    /**
     * Content ids gathered by collectSelectedVideos for one delete request; emptied right after
     * the request is made.
     */
    private val selectedContentIds = ArrayList<Int>()
    /**
     * False means browsing, where a row tap opens playback; true means selecting, where row taps
     * do nothing.
     */
    private var isEditMode = false
    private lateinit var rightButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_video_manage)
        setTitle(getString(R.string.videosManage))
        addBackButton()
        super.onCreate(savedInstanceState)
    }

    private fun loadDeviceVideos() {
        viewModel.fetchDeviceSave().observe(this) {
            if (it.success) {
                val data = it.mData
                if (data != null) {
                    adapter.setNewData(data.contentList)
                    videoList = adapter.data
                    // Share of capacity still free, truncated: remaining "12" of "32" gives 37 and
                    // the label "12/32G".
                    val process =
                        ((data.remainingCapacity!!.toFloat() / data.deviceCapacity!!.toFloat()) * 100).toInt()
                    val size = data.remainingCapacity + "/" + data.deviceCapacity + "G"
                    binding.videoSize.text = size
                    binding.progressBar.progress = process
                } else {
                    refreshEmptyView()
                }

            } else {
                refreshEmptyView()
            }
        }
    }

    override fun onContentReady() {
        rightButton = createRightTextButton(getString(R.string.edit), R.id.topbar_right1)
        rightButton.setTextColor(ContextCompat.getColor(this, R.color.textColor_1))
        rightButton.setOnClickListener { toggleEditMode() }
        setupClickListeners()
        setupRecyclerView()
        // Must follow setupRecyclerView, because loading uses adapter, a lateinit assigned there.
        loadDeviceVideos()
        super.onContentReady()
    }

    private fun setupClickListeners() {
        binding.selectAll.setOnClickListener { selectAll() }
        binding.clearAll.setOnClickListener {
            collectSelectedVideos(adapter.data)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        // 6 为条目布局的数据绑定变量 id
        adapter =
            SimpleBindingAdapter(R.layout.item_video_info, videoList, 6)
        adapter.emptyView = getPrimaryView()
        adapter.setItemClickWithPositionListener { binding, itemData, position ->
            // A row bound again replaces its observer instead of adding one more.
            itemData.check.removeObservers(this@VideosManageActivity)
            itemData.check.observe(this@VideosManageActivity) { isSelected ->
                updateDeleteButtonText()
            }
            // The checkbox is set from the item's LiveData, so a rebind after selectAll shows
            // every box ticked.
            binding.checkbox.isChecked = itemData.check.value!!
            binding.root.setOnClickListener {
                if (!isEditMode) {
                    // Only outside edit mode; the contentId is passed under the key "videoId".
                    Router.navigate("/app/videoPlayDetail", "videoId", itemData.contentId)

                }

            }

        }
        recyclerView.setAdapter(adapter)
    }

    /**
     * Reads isEditMode before flipping it. Entering edit mode shows every row's selection and the
     * bottom bar and relabels the button as cancel; leaving hides them again. notifyDataSetChanged
     * rebinds the rows so the new visibility applies.
     */
    private fun toggleEditMode() {
        for (item in adapter.data) {
            item.visibility = if (isEditMode) View.GONE else View.VISIBLE
        }
        binding.bottom.visibility = if (isEditMode) View.GONE else View.VISIBLE
        rightButton.text = if (!isEditMode) getString(R.string.cancel) else getString(R.string.edit)
        adapter.notifyDataSetChanged()
        isEditMode = !isEditMode
    }

    private fun collectSelectedVideos(videoList: MutableList<VideoBean>) {
        var deletedCount = 0
        // The index range is fixed at the starting size, and subtracting deletedCount keeps
        // position on the right element after removals. For [A✓, B, C✓], A is removed at 0, B is
        // checked at 0, then C is removed at 1, leaving [B].
        videoList.indices.forEach { index ->
            val position = index - deletedCount
            val video = videoList[position]
            if (video.check.value!!) {
                selectedContentIds.add(video.contentId)
                // Removes from the list passed in, which is adapter.data, so rows leave before the
                // device answers.
                videoList.removeAt(position)
                deletedCount++
            }
        }

        // No request is sent when no row was checked.
        if (selectedContentIds.isNotEmpty()) {
            deleteSelectedVideos()
        }
    }

    private fun deleteSelectedVideos() {
        viewModel.deleteContents(selectedContentIds).observe(this) {
            if (it.success) {
                adapter.notifyDataSetChanged()
                refreshEmptyView()
                // isEditMode is true at this point, so this call leaves edit mode.
                toggleEditMode()
                loadDeviceVideos()
            } else {
                ToastUtils.showLong(it.mException?.messageError)
                // The rows were taken out before the answer: read the device's list again.
                loadDeviceVideos()
            }

        }
        selectedContentIds.clear()
    }

    private fun selectAll() {
        // Setting each value fires the row observers, which refresh the delete button count.
        adapter.data.forEach { video ->
            video.check.value = true
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateDeleteButtonText() {
        val selectedVideos = videoList.filter { it.check.value!! }
        binding.clearAll.text =
            if (selectedVideos.isEmpty()) {
                getString(R.string.del)
            } else {
                // With three checked videos the label becomes the del string followed by "(3)".
                getString(R.string.del) + "(${selectedVideos.size})"
            }
    }

    private fun refreshEmptyView() {
        adapter.emptyView = getPrimaryView()
    }

    private fun clearSelection() {
        // The label is computed before the values are cleared; each cleared value then fires the
        // row observers, which compute it again.
        updateDeleteButtonText()
        adapter.data.forEach { video ->
            video.check.value = false
        }
    }
}
