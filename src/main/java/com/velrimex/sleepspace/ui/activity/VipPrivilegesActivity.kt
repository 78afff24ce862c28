/*
 * Shows the VIP centre: a header bound to the stored sleep entity and user info, and a four-column
 * grid of privilege items from MineGridBean().getVipData(). Tapping the header opens the renewal
 * screen through the router. The layout, back button and title are set before super.onCreate, and
 * onContentReady fills the views before calling its own super.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.MineGridBean
import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.databinding.ActivityVipPrivilegesBinding
import com.velrimex.sleepspace.databinding.ItemVipPrivilegesBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity
import com.velrimex.sleepspace.util.Router

class VipPrivilegesActivity : BaseUIActivity<NoViewModel, ActivityVipPrivilegesBinding>() {
    private lateinit var recyclerView:RecyclerView
    private lateinit var adapter:SimpleBindingAdapter<MineGridBean,ItemVipPrivilegesBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_vip_privileges)
        addBackButton()
        setTitle(R.string.VipCenter)
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        binding.head.also {
            // Each of the two reads builds its own SleepRepository instance.
            it.sleepEntity = SleepRepository(this).sleepEntity
            it.userInfo = SleepRepository(this).userInfo
            it.nameText.setTextColor(ContextCompat.getColor(this,R.color.textColor_6))
            it.right.visibility = View.GONE
        }
        recyclerView = binding.vipGrid.recyclerView
        // Four items per row, so the privilege list wraps into rows of four.
        recyclerView.layoutManager = GridLayoutManager(this,4)
        adapter = SimpleBindingAdapter(R.layout.item_vip_privileges, MineGridBean().getVipData(), 11)
        recyclerView.adapter = adapter
        binding.head.also {
            // The whole header is the tap target for opening the renewal screen.
            it.root.setOnClickListener(OpenVipRenewListener)
        }
        super.onContentReady()
    }

    /**
     * A stateless singleton, so it keeps no reference to any activity instance.
     */
    private object OpenVipRenewListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Router.navigate("/app/vipRenew")
        }
    }
}
