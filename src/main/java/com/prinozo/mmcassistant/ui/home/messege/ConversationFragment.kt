/*
 * Extends the chat kit's conversation list fragment to add contacts fetched from a server and to
 * run two backend lookups before a chat opens. When the view is created, it asks the kit for the
 * last local conversation and sends that conversation's last message time to the contact-list
 * request. Each returned item is turned into a ConversationInfo and handed to
 * needLoadZZConversationList. A row click first resolves the row id to a relation value and stores
 * it as chatUserId in share_data. It then fetches that value's payment flag, stores it as
 * payIsOpen, and only then opens the chat. judgeType and judgeMessage turn the server's element
 * type names into each row's type code and preview text.
 */
package com.prinozo.mmcassistant.ui.home.messege

import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.util.Log
import android.view.View
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationMessageInfo
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment
import com.vise.xsnow.http.ViseHttp
import com.prinozo.libcommon.bean.IMIsPayOpen
import com.prinozo.libcommon.bean.ImTranslateResponse
import com.prinozo.libcommon.utils.AppGlobal
import com.prinozo.libcommon.utils.CommonUtil
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.model.im.ConversationListResponse
import com.prinozo.mmcassistant.util.MyACallBack
import com.prinozo.mmcassistant.util.MyCallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl

class ConversationFragment : TUIConversationFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the async contact load once for each view creation, before the click listener is
        // attached.
        getLastMessage()
        //点击会话列表中的item
        mConversationLayout.conversationList.setOnItemClickListener { view, position, conversationInfo ->
            ViseHttp.POST("/api/health/v1/im/doc/getIdByAccount")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("account", conversationInfo.id)
                .request(object : MyCallBack<BaseModel<ImTranslateResponse?>>() {
                    override fun onResponse(result: BaseModel<ImTranslateResponse?>) {
                        // If the id lookup returns no data, nothing is stored and the click has no
                        // visible effect.
                        if (null != result.data) {
                            val sp = AppGlobal.getApplication()
                                .getSharedPreferences("share_data", MODE_PRIVATE)
                            // The relation value is stored under chatUserId in share_data before
                            // the second request, and the same value is sent as doc_id below;
                            // apply writes in the background.
                            sp.edit().putString("chatUserId", result.data!!.relation_value).apply()


                            Log.e("TAG", "put1: chatUserId=${result.data!!.relation_value}")
                            // This request is nested inside the first callback, so the chat opens
                            // only after both lookups have returned.
                            ViseHttp.GET("/api/health/v1/im/doc/ehospInfo")
                                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                                .addParam("doc_id", result.data!!.relation_value)
                                .request(object : MyCallBack<BaseModel<IMIsPayOpen>>() {
                                    override fun onResponse(result: BaseModel<IMIsPayOpen>?) {
                                        // Status 0 counts as success; a null body or any other
                                        // status shows the server's msg as a toast, and the chat
                                        // is not opened.
                                        if ((null != result) && result.status == 0) {
                                            sp.edit().putInt("payIsOpen", result.data.is_open)
                                                .apply()
                                            // payIsOpen is written before the chat is started.
                                            startChatActivity(conversationInfo)
                                        } else {
                                            ToastUtil.toastShortMessage(result?.msg)
                                        }
                                    }
                                })
                        }
                    }
                })
        }

    }
    /**
     * page is sent with every request and is not advanced by this class.
     */
    private var page = 0
    /**
     * The same map is reused, and each call overwrites its three keys before sending.
     */
    private val requestMap: MutableMap<String, String> by lazy { mutableMapOf() }
    /**
     * Set from the server's has_more; once it is false, getZZConversation sends no further
     * requests.
     */
    private var hasMore = true
    /**
     * Requests the server contact list and converts its items into rows for the parent fragment; a
     * response without data changes nothing.
     */
    private fun getZZConversation(lastMsgTime: Long?) {
        if (hasMore) {
            requestMap["size"] = "${Int.MAX_VALUE}"
            requestMap["page"] = "$page"
            // A null lastMsgTime is sent as an empty last_timestamp value rather than being left
            // out.
            requestMap["last_timestamp"] = "${lastMsgTime ?: ""}"
            ViseHttp.GET("/api/health/v1/im/user/contact/list")
                .addParams(requestMap)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(object : MyACallBack<ConversationListResponse?>() {
                    override fun onResponse(result: ConversationListResponse?) {
                        if (null != result && null != result.data) {
                            hasMore = result.data.has_more
                            // An empty or missing item list still updates hasMore but passes
                            // nothing to the list.
                            if (null != result.data.items && result.data.items.isNotEmpty()) {
                                val resultList = arrayListOf<ConversationInfo>()
                                for (item: ConversationListResponse.DataBean.Items in result.data.items) {

                                    //自定义消息若无可显示的内容则跳过该会话
                                    if (item.lastMessage?.msgBody?.get(0)?.msgType == "TIMCustomElem" &&
                                        judgeMessage(
                                            item.lastMessage?.msgBody?.get(0)?.msgType,
                                            item.lastMessage?.msgBody?.get(0)?.msgContent?.text,
                                            item.lastMessage?.msgBody?.get(0)?.msgContent?.data
                                        ) == ""
                                    ) {
                                        // A custom message with an empty preview removes the whole
                                        // conversation; judgeMessage returns an empty string for
                                        // CustomAgreementText data.
                                        continue
                                    }
                                    val headUrl = CommonUtil.getResourceBaseUrl(item.userProfile.avatar)
                                    Log.d("IM", "====${headUrl}")
                                    // The row time falls back to peerReadTime when there is no
                                    // last message or its timestamp is 0, e.g. msgTimeStamp 0 and
                                    // peerReadTime 50 give 50.
                                    val resultTimestamp =
                                        if (item.lastMessage == null || item.lastMessage.msgTimeStamp == 0L) {
                                            item.peerReadTime
                                        } else {
                                            item.lastMessage?.msgTimeStamp!!
                                        }

                                    // A conversation without a last message gets an empty
                                    // ConversationMessageInfo; otherwise only the first body
                                    // element decides the type and preview.
                                    val message =
                                        if (item.lastMessage == null) ConversationMessageInfo() else ConversationMessageInfo(
                                            item.lastMessage?.msgKey,
                                            item.from_account,
                                            judgeType(item.lastMessage?.msgBody?.get(0)?.msgType),
                                            judgeMessage(
                                                item.lastMessage?.msgBody?.get(0)?.msgType,
                                                item.lastMessage?.msgBody?.get(0)?.msgContent?.text,
                                                item.lastMessage?.msgBody?.get(0)?.msgContent?.data
                                            ),
                                            resultTimestamp!!
                                        )
                                    // Each row's id is the userID prefixed with c2c_, e.g. userID
                                    // 42 gives c2c_42, and the same time is used for the row and
                                    // its message.
                                    resultList.add(
                                        ConversationInfo(
                                            1,
                                            item.unreadCount!!.toInt(),
                                            "c2c_${item.userProfile.userID}",
                                            item.userProfile.userID,
                                            item.userProfile.nickname,
                                            false,
                                            item.isPinned!!,
                                            resultTimestamp!!,
                                            message
                                        ).apply {
                                            // The resolved avatar URL is the only icon in the row.
                                            iconUrlList = listOf(headUrl)
                                        }
                                    )
                                }
                                // All rows from one response go over in a single call; if every
                                // item was skipped, an empty list is still passed.
                                needLoadZZConversationList(resultList)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Fetches the most recent kit conversation and passes its lastMessageTime as last_timestamp; a
     * null conversation sends an empty value.
     */
    private fun getLastMessage() {
        getLastConversation(object : IUIKitCallback<ConversationInfo> {
            override fun onSuccess(data: ConversationInfo?) {
                Log.d("IM", "===${data}")
                getZZConversation(data?.lastMessageTime)
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                TODO("Not yet implemented")
            }
        })
    }

    /**
     * Maps an element type name to the integer type passed to ConversationMessageInfo; null or
     * unknown names fall back to 0, the same value as text.
     */
    private fun judgeType(type: String?): Int {
        return when (type) {
            "TIMTextElem" -> 0
            "TIMImageElem" -> 32
            "TIMLocationElem" -> 96
            "TIMFileElem" -> 80
            "TIMVideoElem" -> 64
            "TIMSoundElem" -> 48
            "TIMCustomElem" -> 128
            else -> 0
        }
    }

    /**
     * Builds the row preview: text elements show their text, media elements a bracketed label, and
     * custom elements a label chosen from markers in their data.
     */
    private fun judgeMessage(type: String?, text: String?, data: String?): String {
        return when (type) {
            "TIMTextElem" -> {
                text ?: ""
            }
            "TIMImageElem" -> {
                "[图片]"
            }
            "TIMLocationElem" -> {
                "[位置]"
            }
            "TIMFileElem" -> {
                "[文件]"
            }
            "TIMVideoElem" -> {
                "[视频]"
            }
            "TIMSoundElem" -> {
                "[语音]"
            }
            "TIMCustomElem" -> {
                // Markers are checked in order, so data holding several markers gets the first
                // match; only CustomAgreementText yields an empty string.
                when {
                    data!!.contains("CustomTeachingArticles") -> {
                        "[患教文章]"
                    }
                    data!!.contains("CustomAgreementText") -> {
                        ""
                    }
                    data!!.contains("CustomPrivateLetter") -> {
                        "[私信]"
                    }
                    data!!.contains("CustomHealthReport") -> {
                        "[健康报告]"
                    }
                    else -> {
                        "[自定义消息]"
                    }
                }
            }
            else -> {
                // Null or unrecognised types show the raw text, or an empty string when the text
                // is null.
                text ?: ""
            }
        }
    }


}
