/*
 * Renders grouped search results as a multi-type list, where each row is one group of beans such
 * as doctors, hospitals, articles or videos. The delegate set up in init picks a type and layout
 * from the first bean's class. convert then fills a nested MyListView with a per-group
 * CommonAdapter and wires the row clicks. Each row's "more" label posts an EventBus event carrying
 * that group's type constant. The highlight keyword must be set through setKeyWord before doctor
 * or hospital rows bind, since both read keywordStr.
 */
package com.prinozo.mmcassistant.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.growingio.android.sdk.collection.GrowingIO
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter
import com.mcxtzhang.commonadapter.lvgv.ViewHolder
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.model.SearchResult
import com.prinozo.mmcassistant.model.SearchReturn
import com.prinozo.mmcassistant.model.VideoInfo
import com.prinozo.mmcassistant.ui.home.ShortVideoDetailActivity
import com.prinozo.mmcassistant.ui.home.reserve.HospitalDetailActivity
import com.prinozo.mmcassistant.util.AppUtils
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.network.legacy.StaticUrls
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.util.view.MyListView
import com.prinozo.mmcassistant.web.WebActivity
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class SearchResultAdapter(data: MutableList<SearchReturn>?) : BaseDelegateMultiAdapter<SearchReturn, BaseViewHolder>(data) {
    /**
     * These constants serve as both the adapter view types and the payload of the
     * "search_tab_change" event, so changing a value changes what the event sends.
     */
    private val hospital = 0x01
    private val doctor = 0x02
    private val article = 0x04
    private val video = 0x03
    /**
     * Declared lateinit, so binding a doctor or hospital row before setKeyWord has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var keywordStr: String

    init {
        // The item type is decided by the bean class of the first entry in each group
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<SearchReturn>() {
            override fun getItemType(data: List<SearchReturn>, position: Int): Int {
                val sr = data[position]
                // A group with an empty data list, or whose first bean matches none of these
                // classes, falls through to the hospital type.
                if (sr.data.isNotEmpty())
                    if (sr.data[0] is SearchResult.DoctorListBean)
                        return doctor
                    else if (sr.data[0] is SearchResult.HospListBean)
                        return hospital
                    else if (sr.data[0] is SearchResult.ArticleListBean)
                        return article
                    else if (sr.data[0] is VideoInfo.DataBean.VideoListBean)
                        return video
                return hospital
            }
        })
        // Each type constant registered here is linked to its row layout; a type returned by
        // getItemType but missing here would have no layout.
        getMultiTypeDelegate()?.addItemType(hospital, R.layout.layout_search_hospital)?.addItemType(article, R.layout.layout_search_article)?.addItemType(video, R.layout.layout_search_video)?.addItemType(doctor, R.layout.layout_search_doctor)
    }

    override fun convert(holder: BaseViewHolder, item: SearchReturn) {
        when (holder.itemViewType) {
            doctor -> {
                // The unchecked cast is valid because the row type was chosen from the class of
                // the first element of this same list.
                val list: List<SearchResult.DoctorListBean> = item.data as List<SearchResult.DoctorListBean>
                val mListView = holder.getView<MyListView>(R.id.listview)
                // The click only posts the doctor constant; switching to the matching tab is left
                // to whoever subscribes to the event.
                holder.getView<TextView>(R.id.tv_doctor_more).setOnClickListener {
                    EventBus.getDefault().post(MessageEvent("search_tab_change", doctor))
                }
                // Each bind builds a new inner adapter over this group's list, so the nested list
                // always shows the current group.
                mListView.adapter = object : CommonAdapter<SearchResult.DoctorListBean>(this@SearchResultAdapter.context, list, R.layout.layout_item_search_all) {
                    override fun convert(helper: ViewHolder, bean: SearchResult.DoctorListBean, position: Int) {
                        // The name is set straight on the TextView so that the spanned text from
                        // getHighLightText keeps its keyword highlight.
                        helper.convertView.findViewById<TextView>(R.id.tv_name).text = AppUtils.
                                getHighLightText(context, bean.name, keywordStr)
                        helper.setText(R.id.tv_dept, bean.dept_name).setText(R.id.tv_rank, bean.job_rank_name)
                                .setText(R.id.tv_hosp, bean.hosp_name)
                        // Doctor photos are cropped to a circle, and the default header image is
                        // shown when loading fails.
                        Glide.with(context).load(bean.photo).error(R.mipmap.doctor_header_default)
                                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(helper.getView<ImageView>(R.id.iv_head))
                    }
                }
                // The item position indexes the same list given to the inner adapter, so the id
                // matches the tapped row; the web page is opened with an empty title and
                // isNeedBackListen set.
                mListView.setOnItemClickListener { parent, view, position, id ->
                    context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", StaticUrls.getCommonPublishDoctor(context, list[position].id.toString()))
                            .putExtra("title", "").putExtra("isNeedBackListen", true))
                }
            }
            hospital -> {
                val list: List<SearchResult.HospListBean> = item.data as List<SearchResult.HospListBean>
                val mListView = holder.getView<MyListView>(R.id.listview2)
                holder.getView<TextView>(R.id.tv_hosp_more).setOnClickListener {
                    EventBus.getDefault().post(MessageEvent("search_tab_change", hospital))
                }
                mListView.adapter = object : CommonAdapter<SearchResult.HospListBean>(this@SearchResultAdapter.context, list, R.layout.layout_hospital_list_listview) {
                    override fun convert(helper: ViewHolder, bean: SearchResult.HospListBean, position: Int) {
                        helper.convertView.findViewById<TextView>(R.id.tv_name).text = AppUtils.getHighLightText(context, bean.name, keywordStr)
                        // The reserve badge is shown for any reservable value except the string
                        // "0", so a null value also shows it.
                        helper.setText(R.id.tv_address, bean.addr).setVisible(R.id.csb_reverse, bean.reservable != "0")
                        val tv_level = helper.convertView.findViewById<CommonShapeButton>(R.id.csb_level)
                        val level = bean.hosp_level_name
                        // TextUtils.isEmpty treats both null and "" as empty, so with a level of
                        // "" the badge is set to GONE rather than showing a blank shape.
                        if (TextUtils.isEmpty(level)) {
                            tv_level.visibility = View.GONE
                        } else {
                            tv_level.visibility = View.VISIBLE
                            tv_level.text = level
                        }
                        Glide.with(context).load(bean.logo).into(helper.convertView.findViewById<ImageView>(R.id.iv_hospital))
                    }
                }
                // The hospital id is converted to a string before it is passed as the "id" extra
                // to the detail screen.
                mListView.setOnItemClickListener { parent, view, position, id ->
                    val id = list[position].id.toString()
                    val intent = Intent(context, HospitalDetailActivity::class.java)
                    intent.putExtra("id", id)
                    context.startActivity(intent)
                }
            }
            article -> {
                val list: List<SearchResult.ArticleListBean> = item.data as List<SearchResult.ArticleListBean>
                holder.getView<TextView>(R.id.tv_article_more).setOnClickListener {
                    EventBus.getDefault().post(MessageEvent("search_tab_change", article))
                }
                val mListView = holder.getView<MyListView>(R.id.listview)
                mListView.adapter = object : CommonAdapter<SearchResult.ArticleListBean>(this@SearchResultAdapter.context, list, R.layout.item_search_article) {
                    override fun convert(helper: ViewHolder, t: SearchResult.ArticleListBean?, position: Int) {
                        helper.setText(R.id.tv_content, t?.title).setText(R.id.tv_time, t?.create_at)
                        // Covers are center-cropped first and then given corners of 4 dp,
                        // converted to pixels for the current screen density.
                        Glide.with(context).load(t?.picture).apply(RequestOptions().transforms(CenterCrop(),
                                RoundedCorners(DensityUtil.dip2px(context, 4f)))).into(helper.getView(R.id.iv_cover) as ImageView)
                    }
                }
                // Every article field the web screen may use is passed as an extra, and isArticle
                // marks the page as an article.
                mListView.setOnItemClickListener { parent, view, position, id ->
                    context.startActivity(Intent(context, WebActivity::class.java).
                            putExtra("doc_id", list[position].doc_id)
                            .putExtra("hosp_id", list[position].hosp_id)
                            .putExtra("autherType", list[position].author_type)
                            .putExtra("url", list[position].url)
                            .putExtra("title", list[position].title)
                            .putExtra("id", list[position].id.toString())
                            .putExtra("desc", list[position].description)
                            .putExtra("thumb", list[position].picture)
                            .putExtra("isArticle", true))
                }
            }
            video -> {
                val list: List<VideoInfo.DataBean.VideoListBean> = item.data as List<VideoInfo.DataBean.VideoListBean>
                val mListView = holder.getView<MyListView>(R.id.listview)
                holder.getView<TextView>(R.id.tv_video_more).setOnClickListener {
                    EventBus.getDefault().post(MessageEvent("search_tab_change", video))
                }
                mListView.adapter = object : CommonAdapter<VideoInfo.DataBean.VideoListBean>(this@SearchResultAdapter.context, list, R.layout.item_search_video) {
                    override fun convert(helper: ViewHolder, t: VideoInfo.DataBean.VideoListBean?, position: Int) {
                        helper.setText(R.id.tv_content, t?.title)
                        Glide.with(context).load(t?.thumbnail).apply(RequestOptions().transforms(CenterCrop(),
                                RoundedCorners(DensityUtil.dip2px(context, 4f)))).into(helper.getView(R.id.iv_cover) as ImageView)
                    }
                }
                // A tap first logs an analytics event and then opens the player, passing both the
                // whole bean and its id.
                mListView.setOnItemClickListener { parent, view, position, id ->
                    val videoBean = list[position]
                    var json = JSONObject()
                    try {
                        // The id is concatenated to an empty string, so it is stored in the JSON
                        // as a string and not a number.
                        json.put("home_tap_shortVideoID", "" + videoBean.id)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The event is still tracked when the put fails, just with an empty JSON
                    // object.
                    GrowingIO.getInstance().track("HomeShortVideoPlay", json)
                    // The bean is passed as Serializable, so the VideoListBean class has to
                    // implement Serializable for this extra to be added.
                    context.startActivity(Intent(context, ShortVideoDetailActivity::class.java).putExtra("videoData", videoBean as Serializable)
                            .putExtra("videoId", videoBean.id))
                }
            }
        }
    }

    /**
     * Call this before the list binds; later calls affect only rows bound after the change, unless
     * the adapter is refreshed.
     */
    fun setKeyWord(keyword: String) {
        keywordStr = keyword
    }

}
