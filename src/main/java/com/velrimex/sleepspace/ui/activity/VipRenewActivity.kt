/*
 * Renewal screen that binds the stored sleep entity, shows the same four-column privilege grid,
 * and shows a three-column row of three plan cards. Only one card is selected at a time, and the
 * first starts selected. The local `data` list is shared by the click handler and the card
 * adapter. A click sets icCheck on the tapped position only, then notifyDataSetChanged rebinds
 * every card so its background follows the flag.
 */
package com.velrimex.sleepspace.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.architecture.adapter.SimpleBindingAdapter
import com.velrimex.architecture.component.viewModel.NoViewModel
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.bean.MineGridBean
import com.velrimex.sleepspace.bean.VipCardBean
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.databinding.ActivityVipRenewBinding
import com.velrimex.sleepspace.databinding.ItemVipGridCardBinding
import com.velrimex.sleepspace.databinding.ItemVipPrivilegesBinding
import com.velrimex.sleepspace.ui.base.BaseUIActivity

class VipRenewActivity : BaseUIActivity<NoViewModel, ActivityVipRenewBinding>() {
    private lateinit var recyclerView:RecyclerView
    private lateinit var cardRecyclerView:RecyclerView
    private lateinit var adapter:SimpleBindingAdapter<MineGridBean,ItemVipPrivilegesBinding>
    private lateinit var cardAdapter:SimpleBindingAdapter<VipCardBean,ItemVipGridCardBinding>
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_vip_renew)
        addBackButton()
        title = (getString(R.string.VipCenter))
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady() {
        // The account's name and photo are stored under the user info's nick and icon.
        val repository = SleepRepository(this)
        // apply changes the object returned by repository.sleepEntity in place before binding it,
        // and a null nick or icon becomes an empty string.
        binding.sleepEntity = repository.sleepEntity.apply {
            nickName = repository.userInfo.nick.orEmpty()
            photoUrl = repository.userInfo.icon.orEmpty()
        }
        binding.nickNameView.setTextColor(ContextCompat.getColor(this,R.color.textColor_6))
        recyclerView = binding.vipGrid.recyclerView
        cardRecyclerView = binding.cardRecyclerView
        recyclerView.layoutManager = GridLayoutManager(this,4)
        cardRecyclerView.layoutManager = GridLayoutManager(this,3)
        adapter = SimpleBindingAdapter(R.layout.item_vip_privileges, MineGridBean().getVipData(), 11)
        // Three cards with the first pre-checked. Clicking position 2 later leaves the flags
        // false, false, true.
        val data=ArrayList<VipCardBean>()
        VipCardBean().also {
            it.icCheck = true
            data.add(it)
        }
        data.add(VipCardBean())
        data.add(VipCardBean())
        cardAdapter = SimpleBindingAdapter(R.layout.item_vip_grid_card,data,12)
        // Runs for each bound card with its binding, bean and position. It paints the background
        // from icCheck and installs the click handler, so each rebind after notifyDataSetChanged
        // refreshes both.
        cardAdapter.setItemClickWithPositionListener{ it, bean, position ->
            if (bean.icCheck) {
                it.container.setBackgroundResource(R.drawable.vip_card_bg_border)
            } else {
                it.container.setBackgroundResource(R.drawable.vip_card_bg)
            }
            it.container.setOnClickListener {
                // Exactly one flag ends true. Tapping the card that is already selected keeps it
                // selected and still rebinds all cards.
                for (i in 0 until data.size){
                    if (i == position){
                        data[i].icCheck=true
                    }else data[i].icCheck=false
                }
                cardAdapter.notifyDataSetChanged()
            }
        }
        recyclerView.adapter = adapter
        cardRecyclerView.adapter = cardAdapter
        super.onContentReady()
    }
}
