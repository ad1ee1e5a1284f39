package com.prinozo.mmcassistant.activity.im;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.GetDoctorInfoResponse;
import com.tencent.qcloud.tuikit.timcommon.network.GroupInfoResponse;
import com.tencent.qcloud.tuikit.timcommon.network.GroupUserListResponse;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.im.network.MessageInfo;
import com.prinozo.mmcassistant.activity.im.network.MessageService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.IMLoginEvent;
import com.prinozo.mmcassistant.model.event.MainTabChangeEvent;
import com.prinozo.mmcassistant.model.event.NotifyHasNewMessageEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.ProgressDialog;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab screen: a fixed set of notification entries fed by one HTTP call, plus an embedded
 * IM conversation list whose items are enriched from per-conversation HTTP lookups. It stays
 * registered on EventBus from the first onCreateView until onDestroy.
 */
public class MessageBoxFragment extends Fragment {
    private View mRootView;
    private boolean mInNetwork = false;
    private boolean mNeedLoading = false;
    private ViewGroup mVGMessage;
    private ProgressDialog progressDialog;
    private ViewGroup mVGJiqiren;
    private TextView mJiqirenTitle;
    private TextView mJiqirenMessage;
    private TextView mJiqirenTime;
    private TextView mJiqirenNumber;
    private ViewGroup mVGYuebao;
    private TextView mYuebaoTitle;
    private TextView mYuebaoMessage;
    private TextView mYuebaoTime;
    private TextView mYuebaoNumber;
    private ViewGroup mVGXiaozhushou;
    private TextView mXiaozhushouNumber;
    private ViewGroup mVGYuyuedengji;
    private TextView mYuyuedengjiNumber;
    private ViewGroup mVGTongzhigonggao;
    private TextView mTongzhigonggaoNumber;
    private ViewGroup mVGYishengshuo;
    private TextView mYishengshuoNumber;
    private ViewGroup mVGPinglunhudong;
    private TextView mPinglunhudongNumber;
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<MessageInfo> mMessageInfoList = null;
    private String mYuebaoTimeString;

    private ConversationListAdapter mConversationAdapter;
    private IMConversationDataHelper mImConversationDataHelper;
    private TUIConversationFragment mConversationFragment;
    private List<ConversationInfo> mConversationInfoList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated while the fragment instance
        // survives, so registration is guarded to avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRootView = inflater.inflate(R.layout.fragment_messege_box, container, false);

        TitlebarView titlebarView = mRootView.findViewById(R.id.titlebarView);
        titlebarView.iv_left.setVisibility(View.GONE);
        mVGMessage = mRootView.findViewById(R.id.layout_message);
        progressDialog = new ProgressDialog(getContext());

        mVGJiqiren = mRootView.findViewById(R.id.ll_jiqiren);
        mJiqirenTitle = mRootView.findViewById(R.id.tv_jiqiren_title);
        mJiqirenMessage = mRootView.findViewById(R.id.tv_jiqiren_message);
        mJiqirenTime = mRootView.findViewById(R.id.tv_jiqiren_time);
        mJiqirenNumber = mRootView.findViewById(R.id.tv_jiqiren_number);

        mVGYuebao = mRootView.findViewById(R.id.ll_yuebao);
        mYuebaoTitle = mRootView.findViewById(R.id.tv_yuebao_title);
        mYuebaoMessage = mRootView.findViewById(R.id.tv_yuebao_message);
        mYuebaoTime = mRootView.findViewById(R.id.tv_yuebao_time);
        mYuebaoNumber = mRootView.findViewById(R.id.tv_yuebao_number);

        mVGXiaozhushou = mRootView.findViewById(R.id.ll_xiaozhushou);
        mXiaozhushouNumber = mRootView.findViewById(R.id.tv_xiaozhushou_number);

        mVGYuyuedengji = mRootView.findViewById(R.id.ll_yuyuedengji);
        mYuyuedengjiNumber = mRootView.findViewById(R.id.tv_yuyuedengji_number);

        mVGTongzhigonggao = mRootView.findViewById(R.id.ll_tongzhigonggao);
        mTongzhigonggaoNumber = mRootView.findViewById(R.id.tv_tongzhigonggao_number);

        mVGYishengshuo = mRootView.findViewById(R.id.ll_yishengshuo);
        mYishengshuoNumber = mRootView.findViewById(R.id.tv_yishengshuo_number);

        mVGPinglunhudong = mRootView.findViewById(R.id.ll_pinglunhudong);
        mPinglunhudongNumber = mRootView.findViewById(R.id.tv_pinglunhudong_number);

        mVGJiqiren.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("AIfrom", "IM_2");
            LogTracker.log("click_AIservice", params);
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/oc/coze"), "咨询客服", false);
        });
        mVGYuebao.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mYuebaoTimeString)) {
                return;
            }
            String[] dates = getFirstAndLastDay(mYuebaoTimeString);
            if (dates != null && dates.length == 2) {
                WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/monthReport/result?start=" + dates[0] + "&end=" +
                        dates[1] + "&userId=" + CurrentUserInfo.get().userId), "健康月报", false);
            }
        });
        mVGXiaozhushou.setOnClickListener(v -> {
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/message/helper"), "小助手", false);
        });
        mVGYuyuedengji.setOnClickListener(v -> {
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/message/appoint"), "预约登记", false);
        });
        mVGTongzhigonggao.setOnClickListener(v -> {
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/message/announce"), "通知公告", false);
        });
        mVGYishengshuo.setOnClickListener(v -> {
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/message/doctor"), "医生说", false);
        });
        mVGPinglunhudong.setOnClickListener(v -> {
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/message/comment"), "评论互动", false);
        });

        // Replaces a shared static delegate; whichever fragment was created last owns it and holds
        // its activity.
        IMDataDelegateHolder.sDelegate = new IMDataDelegateImpl(getActivity());
        mImConversationDataHelper = new IMConversationDataHelper(new IMConversationDataHelper.Callback() {
            @Override
            public void onUpdate(int index) {
                // Indexes come from the request queued in onDataSourceChanged; if the list was
                // swapped or shrank since then, a stale index is dropped here instead of throwing.
                if (index < 0 || index >= mConversationInfoList.size()) {
                    return;
                }
                ConversationInfo conversationInfo = mConversationInfoList.get(index);
                if (conversationInfo.isGroup()) {
                    if (mImConversationDataHelper.groupInfoMap.get(conversationInfo.getId()) != null) {
                        GroupInfoResponse groupInfoResponse = mImConversationDataHelper.groupInfoMap.get(conversationInfo.getId());
                        if (groupInfoResponse != null) {
                            // Only runs when faceUrl is non-empty, so an empty or null value
                            // never replaces the icon path here.
                            if (!TextUtils.isEmpty(groupInfoResponse.faceUrl)) {
                                conversationInfo.setIconPath(groupInfoResponse.faceUrl);
                            }
                            // Both branches assign false, so userVip is always false for group
                            // conversations regardless of status or bizType.
                            if (groupInfoResponse.status == 1 && groupInfoResponse.bizType.equals("member_ser")) {
                                conversationInfo.userVip = false;
                            } else {
                                conversationInfo.userVip = false;
                            }
                            conversationInfo.deptId = groupInfoResponse.deptId;
                        }
                    }
                    mConversationAdapter.onItemChanged(index);
                } else {
                    // The four chatUser lists are parallel: each add below keeps them at one entry
                    // per participant, index-aligned, so the chat screen can read id, auth, avatar
                    // and role by the same index.
                    if (mImConversationDataHelper.doctorInfoMap.get(conversationInfo.getId()) != null) {
                        GetDoctorInfoResponse doctorInfoResponse = mImConversationDataHelper.doctorInfoMap.get(conversationInfo.getId());
                        conversationInfo.chatUserAuths.clear();
                        conversationInfo.chatUserIds.clear();
                        conversationInfo.chatUserFaceurls.clear();
                        conversationInfo.chatUserRoles.clear();
                        if (doctorInfoResponse != null) {
                            conversationInfo.chatUserIds.add(conversationInfo.getId());

                            if (doctorInfoResponse.auth_v == 1) {
                                conversationInfo.chatUserAuths.add(true);
                                conversationInfo.showAuth = true;
                            } else {
                                conversationInfo.chatUserAuths.add(false);
                                conversationInfo.showAuth = false;
                            }
                            conversationInfo.userVip = doctorInfoResponse.is_vip;
                            if (!TextUtils.isEmpty(doctorInfoResponse.doc_avatar)) {
                                conversationInfo.setIconPath(doctorInfoResponse.doc_avatar);
                                conversationInfo.chatUserFaceurls.add(doctorInfoResponse.doc_avatar);
                                List<Object> avatars = new ArrayList<>();
                                avatars.add(doctorInfoResponse.doc_avatar);
                                conversationInfo.setIconUrlList(avatars);
                            } else {
                                // An empty placeholder keeps chatUserFaceurls the same length as
                                // chatUserIds.
                                conversationInfo.chatUserFaceurls.add("");
                            }
                            conversationInfo.chatUserRoles.add("");
                        }
                        // Only refreshed when doctor info was found; for groups the item is
                        // refreshed even without a cached response.
                        mConversationAdapter.onItemChanged(index);
                    }
                }
            }
        });
        mConversationFragment = new TUIConversationFragment();
        // Allowing state loss lets the child fragment be attached even if the parent's state was
        // already saved, at the cost of the transaction possibly being lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, mConversationFragment).commitAllowingStateLoss();

        mConversationFragment.setOnConversationAdapterListener(new OnConversationAdapterListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                prepareUserInfo(conversationInfo);
                // prepareUserInfo must run first so the chat screen opens with the member lists
                // and showInput already filled.
                TUIConversationUtils.startChatActivity(conversationInfo, CurrentUserInfo.get().userInfo.headimg);
            }

            @Override
            public void onItemLongClick(View view, ConversationInfo conversationInfo) {
            }

            @Override
            public void onDataSourceChanged(List<ConversationInfo> conversationInfos) {
                // The adapter is only available after the conversation fragment delivered data;
                // onUpdate relies on this having run before any callback arrives.
                mConversationAdapter = mConversationFragment.mConversationLayout.getConversationList().getAdapter();
                mConversationInfoList = conversationInfos;
                Log.d("IMLOG", "onDataSourceChanged:" + conversationInfos.size());
                // Each conversation is queued with its list position, which becomes the index
                // passed back to onUpdate.
                for (int i = 0; i < mConversationInfoList.size(); i++) {
                    mImConversationDataHelper.insertHttpRequest(mConversationInfoList.get(i), i);
                }
                mImConversationDataHelper.executeHttpRequest();
            }

            @Override
            public void onConversationChanged(List<ConversationInfo> conversationInfos) {
            }
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mInNetwork stops a second request while one is in flight; tab changes go through the
        // same guard.
        if (!mInNetwork) {
            requestData();
        }
        FloatingConsultWindow.getInstance(App.sApp).setType(10);
    }

    /**
     * Fills the parallel chatUser lists for a group from the cached member list. Direct chats and
     * groups with no cached member list keep whatever values they had.
     */
    private void prepareUserInfo(ConversationInfo conversationInfo) {
        if (conversationInfo.isGroup()) {
            if (mImConversationDataHelper.groupUserListMap.get(conversationInfo.getId()) != null) {
                GroupUserListResponse response = mImConversationDataHelper.groupUserListMap.get(conversationInfo.getId());
                conversationInfo.chatUserAuths.clear();
                conversationInfo.chatUserIds.clear();
                conversationInfo.chatUserFaceurls.clear();
                conversationInfo.chatUserRoles.clear();
                if (response != null) {
                    // 群聊里找到当前用户 并展示输入框
                    boolean isUserSelf = false;
                    for (GroupUserListResponse.GroupUserInfo userInfo : response.data) {
                        // The current user is still added to the lists; this flag only decides
                        // whether the input box is shown.
                        if (userInfo.id == CurrentUserInfo.get().userId) {
                            isUserSelf = true;
                        }
                        conversationInfo.chatUserIds.add(userInfo.imAccount);
                        if (userInfo.isAuth == 1) {
                            conversationInfo.chatUserAuths.add(true);
                        } else {
                            conversationInfo.chatUserAuths.add(false);
                        }

                        // Reset for every member, so group conversations always end with showAuth
                        // false.
                        conversationInfo.showAuth = false;
                        if (!TextUtils.isEmpty(userInfo.photo)) {
                            conversationInfo.chatUserFaceurls.add(userInfo.photo);
                        } else {
                            conversationInfo.chatUserFaceurls.add("");
                        }
                        if (!TextUtils.isEmpty(userInfo.role)) {
                            if (userInfo.role.equalsIgnoreCase("doc")) {
                                if (!TextUtils.isEmpty(userInfo.jobRank)) {
                                    conversationInfo.chatUserRoles.add(userInfo.jobRank);
                                } else {
                                    conversationInfo.chatUserRoles.add("");
                                }
                            } else if (userInfo.role.equalsIgnoreCase("doc_assistant")) {
                                conversationInfo.chatUserRoles.add("在线医助");
                            } else if (userInfo.role.equalsIgnoreCase("patient")) {
                                // If several members are patients, the last one in the list wins
                                // as patientId.
                                conversationInfo.chatUserRoles.add("patient");
                                conversationInfo.patientId = userInfo.id;
                            } else {
                                conversationInfo.chatUserRoles.add("");
                            }
                        } else {
                            conversationInfo.chatUserRoles.add("");
                        }
                    }
                    if (!isUserSelf) {
                        // 非群聊成员，不展示输入框
                        conversationInfo.showInput = false;
                    } else {
                        // 群聊成员，则展示输入框
                        conversationInfo.showInput = true;
                    }
                }
            }
        }
    }

    /**
     * mNeedLoading starts false and is only ever cleared, so the dialog path never runs from the
     * shown code.
     */
    private void requestData() {
        mInNetwork = true;
        if (mNeedLoading) {
            progressDialog.show();
            mVGMessage.setVisibility(View.GONE);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId);
        RetrofitServiceManager.getInstance().create(MessageService.class).
                getMessage(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    if (mNeedLoading) {
                        progressDialog.dismiss();
                    }
                    mInNetwork = false;
                    mNeedLoading = false;
                    // A success replaces the whole list; on error the previous list and UI stay as
                    // they were.
                    mMessageInfoList = response.list;
                    updateMessageUI();
                }, throwable -> {
                    if (mNeedLoading) {
                        progressDialog.dismiss();
                    }
                    // Only the in-flight flag is reset on error, so the next resume or tab change
                    // retries.
                    mInNetwork = false;
                });
    }

    /**
     * Maps each message type to its entry: 1 helper, 2 appointments, 4 doctor says, 6 notices, 7
     * AI assistant, 8 monthly report; any other type drives the comments badge. If several items
     * share one type, the last one wins.
     */
    private void updateMessageUI() {
        boolean hasNewMessage = false;
        mVGMessage.setVisibility(View.VISIBLE);
        // The monthly report entry is hidden unless a type 8 item is present in this response.
        mVGYuebao.setVisibility(View.GONE);
        if (mMessageInfoList != null && !mMessageInfoList.isEmpty()) {
            for (MessageInfo info : mMessageInfoList) {
                if (info.type == 1) {
                    if (info.unReadNum <= 0) {
                        mXiaozhushouNumber.setVisibility(View.GONE);
                    } else {
                        mXiaozhushouNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } else if (info.type == 2) {
                    if (info.unReadNum <= 0) {
                        mYuyuedengjiNumber.setVisibility(View.GONE);
                    } else {
                        mYuyuedengjiNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } else if (info.type == 6) {
                    if (info.unReadNum <= 0) {
                        mTongzhigonggaoNumber.setVisibility(View.GONE);
                    } else {
                        mTongzhigonggaoNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } else if (info.type == 4) {
                    if (info.unReadNum <= 0) {
                        mYishengshuoNumber.setVisibility(View.GONE);
                    } else {
                        mYishengshuoNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } else if (info.type == 7) {
                    mJiqirenTitle.setText(info.title);
                    // An empty content falls back to the fixed assistant description.
                    mJiqirenMessage.setText(TextUtils.isEmpty(info.content) ? "我能解答慢病知识，硬件售后问题" : info.content);
                    if (info.unReadNum <= 0) {
                        mJiqirenNumber.setVisibility(View.GONE);
                    } else {
                        mJiqirenNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } else if (info.type == 8) {
                    mVGYuebao.setVisibility(View.VISIBLE);
                    mYuebaoTitle.setText(info.title);
                    mYuebaoTimeString = info.date;
                    mYuebaoTime.setText("");
                    // With empty content the previous text is left in place rather than cleared.
                    if (!TextUtils.isEmpty(info.content)) {
                        String mainText = info.content + " 点击查看";
                        String substring = "点击查看";
                        SpannableStringBuilder spannable = StringsUtil.colorSubstring(mainText, substring, Color.parseColor("#FC9547"));
                        mYuebaoMessage.setText(spannable);
                    }
                    if (info.unReadNum <= 0) {
                        mYuebaoNumber.setVisibility(View.GONE);
                    } else {
                        mYuebaoNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } else {
                    if (info.unReadNum <= 0) {
                        mPinglunhudongNumber.setVisibility(View.GONE);
                    } else {
                        mPinglunhudongNumber.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                }
            }
        }
        // Posted on every update, including an empty or null list, where it reports false.
        NotifyHasNewMessageEvent event = new NotifyHasNewMessageEvent();
        event.hasNewMessage = hasNewMessage;
        EventBus.getDefault().post(event);
    }

    /**
     * Not called anywhere in this class; empty or null input is returned unchanged.
     */
    private String formatMessageTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        return formatTime(time);
    }

    /**
     * Falls back to the input string if parsing fails. Both same-year branches use "MM/dd", so
     * "2024-03-05 10:00:00" shows as "03/05" in the current year and "2023-03-05" otherwise.
     */
    private static String formatTime(String timeStr) {
        try {
            String datePattern = "yyyy-MM-dd";
            Date nowDate = new Date();
            // The shared static SimpleDateFormat is not thread-safe; this is only safe while
            // called from one thread.
            Date timeDate = format.parse(timeStr);

            Calendar dateNow = Calendar.getInstance();
            dateNow.setTime(nowDate);
            Calendar datePre = Calendar.getInstance();
            datePre.setTime(timeDate);

            int yearPre = datePre.get(Calendar.YEAR);
            int yearNow = dateNow.get(Calendar.YEAR);
            int dayOfYearPre = datePre.get(Calendar.DAY_OF_YEAR);
            int dayOfYearNow = dateNow.get(Calendar.DAY_OF_YEAR);
            if (yearPre == yearNow) {// 同一年
                if (dayOfYearPre == dayOfYearNow) {// 年&天数相等，判定为同一天
                    datePattern = "MM/dd";
                } else {
                    datePattern = "MM/dd";
                }
            }
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
            return sdf.format(timeDate);
        } catch (Exception e) {
            return timeStr;
        }
    }

    /**
     * Returns the first and last calendar day of the month containing the input, or null if it
     * doesn't match "yyyy-MM-dd HH:mm:ss". Example: "2024-02-15 08:30:00" gives {"2024-02-01",
     * "2024-02-29"}.
     */
    private static String[] getFirstAndLastDay(String dateString) {
        String[] dates = null;
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            DateTimeFormatter outFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // 将字符串按照格式解析为日期时间对象
            LocalDateTime dateTime = LocalDateTime.parse(dateString, formatter);
            // The time fields set here are dropped by the date-only output format.
            LocalDateTime firstDay = dateTime.with(TemporalAdjusters.firstDayOfMonth()).withHour(0).withMinute(0).withSecond(0);
            LocalDateTime lastDay = dateTime.with(TemporalAdjusters.lastDayOfMonth()).withHour(23).withMinute(59).withSecond(59);
            dates = new String[]{firstDay.format(outFormatter), lastDay.format(outFormatter)};
        } catch (Exception e) {
            return null;
        }
        return dates;
    }

    /**
     * Refreshes the message entries on a tab change unless a request is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainTabChangeEvent event) {
        if (!mInNetwork) {
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IMLoginEvent event) {
        // Reloads conversations once IM login finishes.
        mConversationFragment.loadConversation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView; unregistering here instead of in
        // onDestroyView keeps events arriving while the view is gone.
        EventBus.getDefault().unregister(this);
    }

}
