/*
 * A list view of message types fetched from the server, where tapping a type opens the matching
 * message screen. Each of the four constructors calls initView, which inflates layout_message_type
 * into this view and binds its RecyclerView to the lazily created adapter. initData must be called
 * separately. It starts the request that fills the adapter and registers the tap handler. Every
 * tap then starts an activity and posts a MessageEvent on the default EventBus.
 */
package com.prinozo.mmcassistant.ui.home.messege

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.model.MessegeType
import com.prinozo.mmcassistant.activity.FeedBackListActivity
import com.prinozo.mmcassistant.util.MyACallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl

import org.greenrobot.eventbus.EventBus

class MessageTypeView : RelativeLayout {
    lateinit var listview: RecyclerView

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context?, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context?,
        attributeSet: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Created on first use, which is the assignment in initView, so every constructor path builds
     * it.
     */
    val adapter by lazy { MessageTypeAdapter() }

    private fun initView() {
        val mView = LayoutInflater.from(context)
            .inflate(R.layout.layout_message_type, this)

        listview = mView.findViewById(R.id.listview)
        listview.layoutManager = LinearLayoutManager(context)
        listview.adapter = adapter
    }

    fun initData() {
        // The base URL list is indexed with ENV_TYPE - 1, so ENV_TYPE 1 selects the first entry.
        ViseHttp.GET("/api/v4/user/message/type/list")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
            .request(object : MyACallBack<MessegeType>() {
                override fun onResponse(result: MessegeType?) {
                    result?.let { bean ->
                        bean.data?.let {
                            //不显示第四个消息类型
                            if (it.size > 3) it.removeAt(3)
                        }
                        // A null result leaves the adapter untouched. A result whose data is null
                        // is still passed on. With five types returned, the adapter receives four,
                        // because index 3 was removed above.
                        adapter.setNewInstance(bean.data)
                    }
                }

            })

        // Registered as soon as initData runs, without waiting for the response. The position
        // indexes adapter.data, so it always matches the list as shown.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].id == 6){
                context.startActivity(Intent(context, FeedBackListActivity::class.java))
            }else{
                Log.e("pan", "" + adapter.data[position].id)
                val intent = Intent(context, MessegeListActivity::class.java)
                intent.putExtra("id", "" + adapter.data[position].id)
                intent.putExtra("name", adapter.data[position].name)
                context.startActivity(intent)
            }
            Log.e("999", ">>>>>>>>>>")
            // Posted after either branch, so any tap sends it.
            EventBus.getDefault().post(MessageEvent("information_status"))
        }

    }
}
