package com.prinozo.mmcassistant.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskListByDayResponse;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.activity.measure.bp.utils.DateUtil;
import com.prinozo.mmcassistant.model.event.HomeKeshiTodoUpdateEvent;
import com.prinozo.mmcassistant.model.event.TodoDataRefreshEvent;
import com.prinozo.mmcassistant.model.event.TodoTaskChangeDateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.view.HintViewsHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTodoListFragment extends Fragment {

    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected TodoAdapter mTodoAdapter;

    protected View mRootView;
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();

    private int mDeptId = 0;
    private String mDate = "";

    /**
     * True whenever the skeleton is showing, so that showOriginal runs only once, for the first
     * answer after it appears.
     */
    private boolean mFirstLoad = true;
    /**
     * Sequence number of the newest request; only the response whose echoed number matches this
     * one is applied.
     */
    private int mRequestCount = 0;

    /**
     * Row models, kept index-aligned with mCellTypeList: both are always cleared and appended
     * together.
     */
    public List<TodoTaskInfo> mTodoTaskList = new ArrayList<>();
    private List<Integer> mCellTypeList = new ArrayList<>();

    protected Skeleton mSkeleton;

    protected int getLayoutId(){
        return R.layout.fragment_home_todo_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, 
                             Bundle savedInstanceState) {

        // Guarded because onCreateView can run again while the fragment is still registered, and
        // EventBus rejects a second registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();
        if(arguments != null){
            // If no deptId is given, it defaults to 0, which blocks loading until an event
            // supplies a positive id.
            mDeptId = arguments.getInt("deptId");
            mDate = arguments.getString("date");
        }

        mRootView = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        mHintViewHelper.addNoTodoKeshi(mRootView);
        if (mRecyclerView.getItemAnimator() != null) {
            // With no change animation, rows rebound by adapter updates are redrawn in place
            // instead of cross-fading.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mLinearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTodoAdapter = new TodoAdapter(getActivity());
        mRecyclerView.setAdapter(mTodoAdapter);

        // Covers the list with five shimmer placeholder rows until real data replaces them.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView,
                R.layout.view_holder_article_shimmer, 5);
        mSkeleton.setShimmerDurationInMillis(1000);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(22));

        // With no department there is nothing to request, so a hint view is shown instead of the
        // list.
        if(mDeptId == 0){
            mHintViewHelper.showView(4);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A plain reload, so rows already on screen stay visible while it runs and the skeleton is
        // not shown again.
        loadContent(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView; disposing the subscriptions stops late
        // responses from reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);

        mDisposable.dispose();
    }

    //刷新数据
    public void loadContent(boolean refresh){
        // A department id of zero or below means no department is selected, so nothing is
        // requested.
        if (mDeptId <= 0) return;

        // An empty list is treated like a refresh, so the first load and any load after an empty
        // result show the skeleton.
        if(refresh || mTodoTaskList.size() == 0){
            mTodoTaskList.clear();
            mCellTypeList.clear();
            mFirstLoad = true;
            mSkeleton.showSkeleton();
        }

        // Bumping the counter before sending makes any request still in flight stale. For example,
        // if request 3 returns after request 4 was sent, the counter is 4 and result 3 is ignored.
        mRequestCount++;
        mHintViewHelper.hideAll();

        JsonObject object = new JsonObject();
        object.addProperty("deptId", mDeptId);
        object.addProperty("date", mDate);
        // The counter travels inside the request object so that both callbacks can read back which
        // request they answer.
        object.addProperty("request_count", mRequestCount);

        Disposable disposable = RetrofitServiceManager
                .getInstance()
                .create(TodoTaskService.class)
                .todoTaskList(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> successLoadData(response, object), e -> failLoadData(e, object));
        mDisposable.add(disposable);
    }

    protected void successLoadData(TodoTaskListByDayResponse response, JsonObject requestObject){
        // Reads back the counter stored when this request was built, for the staleness check
        // below.
        int nowRequestCount = requestObject.get("request_count").getAsInt();

        if(nowRequestCount != mRequestCount){
            return;
        }

        if(mFirstLoad){
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }

        mTodoTaskList.clear();
        mCellTypeList.clear();

        // An empty or missing list still yields two rows: a dated heading (cell type 0) and one
        // blank item with cell type 31.
        if(response.list != null && response.list.size() != 0){
            List<TodoTaskInfo> list = response.list;
            insertTodoTask(list);
        }else{
            TodoTaskInfo item0 = new TodoTaskInfo();
            item0.content = "待完成";
            // mDate is expected in dash-separated form; it is parsed and shown as month and day in
            // the heading.
            item0.dateString = new SimpleDateFormat("MM月dd日")
                    .format(DateUtil.stringDash2Date(mDate));
            mTodoTaskList.add(item0);
            mCellTypeList.add(0);

            TodoTaskInfo item1 = new TodoTaskInfo();
            mTodoTaskList.add(item1);
            mCellTypeList.add(31);
        }

        mTodoAdapter.update(mTodoTaskList, mCellTypeList, mDeptId, mDate);
    }

    /**
     * Unlike success, failure keeps any rows already shown, for example after a non-refresh reload
     * from onResume.
     */
    protected void failLoadData(Throwable throwable, JsonObject requestObject){
        int nowRequestCount = requestObject.get("request_count").getAsInt();

        if(nowRequestCount != mRequestCount){
            return;
        }

        if(mFirstLoad){
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }

        // An empty list here means a first load or refresh was cleared, so a heading and a blank
        // item typed 30 are added.
        if(mTodoTaskList.isEmpty()){
            TodoTaskInfo item0 = new TodoTaskInfo();
            item0.content = "待完成";
            item0.dateString = new SimpleDateFormat("MM月dd日")
                    .format(DateUtil.stringDash2Date(mDate));
            mTodoTaskList.add(item0);
            mCellTypeList.add(0);

            TodoTaskInfo item1 = new TodoTaskInfo();
            mTodoTaskList.add(item1);
            mCellTypeList.add(30);
        }

        mTodoAdapter.update(mTodoTaskList, mCellTypeList, mDeptId, mDate);
    }

    /**
     * Appends a dated heading (type 0), then the undone tasks, then a blank separator (type 1)
     * only if both groups exist, then the finished tasks. For example, undone A (taskType 0) and
     * finished B (taskType 10) give cell types [0, 2, 1, 3].
     */
    private void insertTodoTask(List<TodoTaskInfo> todoTaskList){
        List<TodoTaskInfo> finishedItem = new ArrayList<>();
        List<Integer> finishedCellType = new ArrayList<>();

        List<TodoTaskInfo> undoneItem = new ArrayList<>();
        List<Integer> undoneCellType = new ArrayList<>();

        for (TodoTaskInfo todoTaskInfo : todoTaskList){
            int cellType = taskCellType(todoTaskInfo);
            // Tasks with a taskType not handled by taskCellType are left out of both groups.
            if(cellType == -1){
                continue;
            }

            // Only status 1 counts as finished; any other status puts the task in the undone
            // group.
            if(todoTaskInfo.status == 1){
                finishedItem.add(todoTaskInfo);
                finishedCellType.add(cellType);
            }else{
                undoneItem.add(todoTaskInfo);
                undoneCellType.add(cellType);
            }
        }

        TodoTaskInfo item0 = new TodoTaskInfo();
        // The heading uses the completed text when every kept task is finished, and the pending
        // text otherwise.
        if(undoneItem.isEmpty()){
            item0.content = "已完成";
        }else{
            item0.content = "待完成";
        }
        item0.dateString = new SimpleDateFormat("MM月dd日")
                .format(DateUtil.stringDash2Date(mDate));
        mTodoTaskList.add(item0);
        mCellTypeList.add(0);

        mTodoTaskList.addAll(undoneItem);
        mCellTypeList.addAll(undoneCellType);

        if(!finishedItem.isEmpty()){
            if(!undoneItem.isEmpty()){
                TodoTaskInfo item1 = new TodoTaskInfo();
                mTodoTaskList.add(item1);
                mCellTypeList.add(1);
            }

            mTodoTaskList.addAll(finishedItem);
            mCellTypeList.addAll(finishedCellType);
        }
    }


    /**
     * Maps a task's taskType to an adapter cell type; several taskTypes share one cell type (0–9
     * and 25 give 2, for example), and any other value gives -1.
     */
    private int taskCellType(TodoTaskInfo todoTaskInfo){
        switch (todoTaskInfo.taskType){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 25:
                return 2;
            case 10:
                return 3;
            case 11:
                return 4;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
                return 5;
            case 19:
                return 6;
            case 22:
                return 7;
            case 23:
                return 8;
            case 24:
                return 9;
        }
        return -1;
    }

    /**
     * 数据刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDataRefreshEvent todoDataRefreshEvent) {
        // A forced refresh: it clears the rows and shows the skeleton before requesting again.
        loadContent(true);
    }

    /**
     * 切换科室监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeKeshiTodoUpdateEvent event) {
        // Both fields are replaced even when the new id stops loading, so a later onResume uses
        // these values.
        mDeptId = event.deptId;
        mDate = event.date;
        // A negative id neither loads nor shows the hint; only exactly 0 shows the hint view.
        if(mDeptId > 0){
            loadContent(true);
        }else if(mDeptId == 0){
            mHintViewHelper.showView(4);
        }
    }

    /**
     * 切换选择日期监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoTaskChangeDateEvent todoTaskChangeDateEvent) {
        // An empty date keeps the current date and skips the reload.
        if(!TextUtils.isEmpty(todoTaskChangeDateEvent.date)){
            mDate = todoTaskChangeDateEvent.date;
            loadContent(true);
        }

        // The adapter's date dialog is closed and released on every date event, even one that
        // carries no date.
        if(mTodoAdapter.mChooseDateDialog != null){
            mTodoAdapter.mChooseDateDialog.dismiss();
            mTodoAdapter.mChooseDateDialog = null;
        }
    }

}
