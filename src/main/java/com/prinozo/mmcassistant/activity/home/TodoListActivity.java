package com.prinozo.mmcassistant.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.home.network.TodoKeshiInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskListByDayResponse;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.activity.measure.bp.utils.DateUtil;
import com.prinozo.mmcassistant.model.event.TodoDataRefreshEvent;
import com.prinozo.mmcassistant.model.event.TodoTaskChangeDateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.view.HintViewsHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoListActivity extends BaseActivity {
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();
    protected RecyclerView mRecyclerView;
    protected TodoAdapter mTodoAdapter;
    private String mDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private ArrayList<TodoKeshiInfo> mTodoKeshiList;
    private TodoKeshiInfo mCurrentKeshiInfo;
    /**
     * True from a reset until the first answer after it, telling the handlers to swap the skeleton
     * for the real list.
     */
    private boolean mFirstLoad = true;
    /**
     * Only ever incremented. The value sent with a request must equal the current count for its
     * answer to be used.
     */
    private int mRequestCount = 0;

    /**
     * These same list objects are passed to the adapter, so index i in both lists always describes
     * one row.
     */
    private List<TodoTaskInfo> mTodoTaskList = new ArrayList<>();
    private List<Integer> mCellTypeList = new ArrayList<>();
    private TextView mTvKeshiName;
    private TextView mTvKeshiDept;
    protected Skeleton mSkeleton;
    private FrameLayout mFlSwitch;
    protected LinearLayoutManager mLinearLayoutManager;


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_list);

        // Registration is checked first because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.imageview_back).setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });

        TextView textView = findViewById(R.id.textview_title);
        textView.setText("健康待办");

        findViewById(R.id.textview_setting).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/reminder"),
                    "提醒事项", false);
        });

        // Without a "select" extra, no load is started here or in onResume and the list stays
        // empty.
        mCurrentKeshiInfo = getIntent().getParcelableExtra("select");
        mTodoKeshiList = getIntent().getParcelableArrayListExtra("list");


        mRecyclerView = findViewById(R.id.recyclerview);
        mHintViewHelper.addNoTodoKeshi(findViewById(R.id.fl_hintview_root));
        // A change duration of 0 makes rows redrawn by notifyDataSetChanged update at once instead
        // of animating.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTodoAdapter = new TodoAdapter(this);
        mRecyclerView.setAdapter(mTodoAdapter);
        mTvKeshiName = findViewById(R.id.tv_keshi_name);
        mTvKeshiDept = findViewById(R.id.tv_keshi_dept);
        mFlSwitch = findViewById(R.id.fl_switch);
        // The switch control appears only with two or more departments; clickChooseKeshi repeats
        // the same size check.
        if (mTodoKeshiList == null || mTodoKeshiList.size() < 2) {
            mFlSwitch.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mFlSwitch, View.GONE);
        } else {
            mFlSwitch.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mFlSwitch, View.VISIBLE);
        }

        mFlSwitch.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickChooseKeshi();
        });


        // Covers the list with 5 placeholder items until loadContent's first answer calls
        // showOriginal.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.view_holder_article_shimmer, 5);
        mSkeleton.setShimmerDurationInMillis(1000);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(22));
        // Loads with the skeleton on first entry; the later onResume sees mIsInLoading and does
        // not start a second request.
        if (mCurrentKeshiInfo != null) {
            mTvKeshiName.setText(mCurrentKeshiInfo.hosp_name);
            mTvKeshiDept.setText(mCurrentKeshiInfo.dept_name + "为您制定");
            loadContent(true);
        }

    }

    /**
     * Set in loadContent and cleared only when the latest request returns, so onResume skips
     * reloading while a request is pending.
     */
    private boolean mIsInLoading;

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsInLoading && mCurrentKeshiInfo != null) {
            loadContent(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks cannot update views after the
        // activity is gone.
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
    }


    public void loadContent(boolean showSkeleton) {
        // A forced reload, or having no rows yet, clears the lists and shows the skeleton.
        // Otherwise the old rows stay visible until the answer replaces them.
        if (showSkeleton || mTodoTaskList.size() == 0) {
            mTodoTaskList.clear();
            mCellTypeList.clear();
            mFirstLoad = true;
            mSkeleton.showSkeleton();
        }
        // Example: two quick loads send counts 1 and 2; if the answer for 1 arrives last, 1 != 2
        // and it is ignored.
        mRequestCount++;
        mHintViewHelper.hideAll();
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("deptId", mCurrentKeshiInfo.dept_id);
        requestObject.addProperty("date", mDate);
        requestObject.addProperty("request_count", mRequestCount);
        mIsInLoading = true;
        Disposable disposable = RetrofitServiceManager.getInstance().create(TodoTaskService.class).todoTaskList(requestObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((res) -> successLoadData(res, requestObject), (e) -> failLoadData(e, requestObject));
        mDisposable.add(disposable);
    }

    protected void successLoadData(TodoTaskListByDayResponse response, JsonObject requestObject) {
        // The count is read back from the request object captured by the callback, not from the
        // response.
        int count = requestObject.get("request_count").getAsInt();
        if (count != mRequestCount) {
            return;
        }
        mIsInLoading = false;
        // Only the first answer after a reset hides the skeleton.
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mTodoTaskList.clear();
        mCellTypeList.clear();
        // A null or empty list still yields two rows: a "待完成" header and a no-data row.
        if (response.list == null || response.list.size() == 0) {
            TodoTaskInfo headerTodo = new TodoTaskInfo();
            headerTodo.content = "待完成";
            // Reformats mDate from the dashed form into the month-day header label.
            headerTodo.dateString = new SimpleDateFormat("MM月dd日").format(DateUtil.stringDash2Date(mDate));
            mTodoTaskList.add(headerTodo);
            mCellTypeList.add(TodoAdapter.CELL_TYPE_HEADER_LABEL);

            // An empty task object serves as a placeholder; the row is chosen only by its cell
            // type.
            TodoTaskInfo todoTaskInfo = new TodoTaskInfo();
            mTodoTaskList.add(todoTaskInfo);
            mCellTypeList.add(TodoAdapter.CELL_TYPE_NO_DATA_ERROR);
        } else {
            insertTodoTask(response.list);
        }
        mTodoAdapter.update(mTodoTaskList, mCellTypeList, mCurrentKeshiInfo.dept_id, mDate);
    }

    protected void failLoadData(Throwable throwable, JsonObject requestObject) {
        int count = requestObject.get("request_count").getAsInt();
        if (count != mRequestCount) {
            return;
        }
        mIsInLoading = false;
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        // After a quiet reload fails, the earlier rows stay. After a reset, the lists are empty,
        // so the header and a network-error row are added.
        if (mTodoTaskList.isEmpty()) {
            TodoTaskInfo headerTodo = new TodoTaskInfo();
            headerTodo.content = "待完成";
            headerTodo.dateString = new SimpleDateFormat("MM月dd日").format(DateUtil.stringDash2Date(mDate));
            mTodoTaskList.add(headerTodo);
            mCellTypeList.add(TodoAdapter.CELL_TYPE_HEADER_LABEL);

            TodoTaskInfo todoTaskInfo = new TodoTaskInfo();
            mTodoTaskList.add(todoTaskInfo);
            mCellTypeList.add(TodoAdapter.CELL_TYPE_NETWORK_ERROR);
        }
        mTodoAdapter.update(mTodoTaskList, mCellTypeList, mCurrentKeshiInfo.dept_id, mDate);
    }

    /**
     * Splits tasks by status (1 counts as finished) while keeping server order within each group,
     * and drops those whose taskCellType is -1. Example: two unfinished and one finished task give
     * five rows: header, two unfinished, divider, finished. If none are unfinished, the header
     * reads "已完成" and the finished tasks follow with no divider.
     */
    private void insertTodoTask(List<TodoTaskInfo> todoList) {
        List<TodoTaskInfo> finishList = new ArrayList<>();
        List<Integer> finishCellTypeList = new ArrayList<>();
        List<TodoTaskInfo> unFinishList = new ArrayList<>();
        List<Integer> unFinishCellTypeList = new ArrayList<>();
        int cellType;
        for (TodoTaskInfo info : todoList) {
            cellType = taskCellType(info);
            if (cellType == -1) {
                continue;
            }
            if (info.status == 1) {
                finishList.add(info);
                finishCellTypeList.add(cellType);
            } else {
                unFinishList.add(info);
                unFinishCellTypeList.add(cellType);
            }
        }

        //日期头部标签
        TodoTaskInfo headerTodo = new TodoTaskInfo();
        if (unFinishList.isEmpty()) {
            headerTodo.content = "已完成";
        } else {
            headerTodo.content = "待完成";
        }
        headerTodo.dateString = new SimpleDateFormat("MM月dd日").format(DateUtil.stringDash2Date(mDate));
        mTodoTaskList.add(headerTodo);
        mCellTypeList.add(TodoAdapter.CELL_TYPE_HEADER_LABEL);

        mTodoTaskList.addAll(unFinishList);
        mCellTypeList.addAll(unFinishCellTypeList);

        if (!finishList.isEmpty()) {
            //已完成分隔标签
            if (!unFinishList.isEmpty()) {
                TodoTaskInfo todoTaskInfo = new TodoTaskInfo();
                mTodoTaskList.add(todoTaskInfo);
                mCellTypeList.add(TodoAdapter.CELL_TYPE_FINISH_LABEL);
            }
            mTodoTaskList.addAll(finishList);
            mCellTypeList.addAll(finishCellTypeList);
        }

    }

    /**
     * Maps the server's taskType to a cell type. 0–9, 25 and 28 share the common card; 13 picks
     * the card style from useBgNewStyle. Any value not listed, such as 29, returns -1, and
     * insertTodoTask then leaves that task out.
     */
    private int taskCellType(TodoTaskInfo todoTaskInfo) {
        switch (todoTaskInfo.taskType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:

            case 5:

            case 6:

            case 7:

            case 8:

            case 9: {
                return TodoAdapter.CELL_TYPE_COMMON;
            }
            case 10: {
                return TodoAdapter.CELL_TYPE_JIANKANGKEPU;
            }
            case 11: { //健康食谱
                return TodoAdapter.CELL_TYPE_JINRISHIPU;
            }
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:

            case 20:
            case 21:
            case 26:
            case 27: {
                return TodoAdapter.CELL_TYPE_MEASURE;
            }

            case 13: {
                if (todoTaskInfo.useBgNewStyle) {
                    return TodoAdapter.CELL_TYPE_BG_CARD;
                }
                return TodoAdapter.CELL_TYPE_MEASURE;
            }

            case 25:
            case 28: {
                return TodoAdapter.CELL_TYPE_COMMON;
            }

            case 19: {
                return TodoAdapter.CELL_TYPE_YINSHIJILU;
            }

            case 22: {
                return TodoAdapter.CELL_TYPE_WALKSTEP;
            }

            case 23: {
                return TodoAdapter.CELL_TYPE_EXERCISEGUIDE;
            }

            case 24: {
                return TodoAdapter.CELL_TYPE_DRINK;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Does nothing unless there are at least two departments and one is already selected.
     */
    private void clickChooseKeshi() {
        if (mTodoKeshiList != null && mTodoKeshiList.size() > 1) {
            if (mCurrentKeshiInfo != null) {
                ChooseKeshiDialog dialog = new ChooseKeshiDialog(mTodoKeshiList, mCurrentKeshiInfo, new ChooseKeshiDialog.ClickListener() {
                    @Override
                    public void onClickOK(TodoKeshiInfo keshiInfo) {
                        // Picking the department already shown (same hospital and department
                        // names) changes nothing. Otherwise the choice is saved, the labels are
                        // updated and the list is reloaded with the skeleton.
                        if (mCurrentKeshiInfo.hosp_name.equals(keshiInfo.hosp_name) && mCurrentKeshiInfo.dept_name.equals(keshiInfo.dept_name)) {
                            return;
                        }
                        mCurrentKeshiInfo = keshiInfo;
                        saveTodoKeshi(keshiInfo.workroom_id);
                        mTvKeshiName.setText(mCurrentKeshiInfo.hosp_name);
                        mTvKeshiDept.setText(mCurrentKeshiInfo.dept_name + "为您制定");
                        loadContent(true);
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * Reports the chosen work room under scene "health_todo". Both callbacks are empty, so neither
     * success nor failure changes the screen.
     */
    private void saveTodoKeshi(int workroomId) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("workroom_id", workroomId);
        requestBody.addProperty("scene", "health_todo");
        Disposable disposable = RetrofitServiceManager.getInstance().create(WorkRoomService.class).saveWorkroom(requestBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((response) -> {
                }, (err) -> {
                });
        mDisposable.add(disposable);
    }

    /**
     * A refresh event always forces a full reload with the skeleton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDataRefreshEvent event) {
        if (mCurrentKeshiInfo != null) {
            loadContent(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoTaskChangeDateEvent event) {
        // An empty date leaves mDate and the list unchanged, but the dialog below is still closed.
        if (!TextUtils.isEmpty(event.date)) {
            mDate = event.date;
            if (mCurrentKeshiInfo != null) {
                loadContent(true);
            }
        }
        // Closes the date dialog opened from the adapter's header and clears the adapter's
        // reference to it.
        if (mTodoAdapter.mChooseDateDialog != null) {
            mTodoAdapter.mChooseDateDialog.dismiss();
            mTodoAdapter.mChooseDateDialog = null;
        }
    }
}
