package com.prinozo.mmcassistant.activity.wenzhen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskListResponse;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoCommonViewHolder;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoExerciseGuideViewHolder;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoJianKangKepuViewHolder;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoJinRiShiPuViewHolder;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoMeasureViewHolder;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoWalkstepViewHolder;
import com.prinozo.mmcassistant.activity.wenzhen.todo.TodoYinShiJiluViewHolder;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.TodoDataRefreshEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.view.HintViewsHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WenzhenTodoListFragment extends Fragment {
    /**
     * Static so it can be set from outside this instance; refresh(false) refetches the task with
     * this id and then resets it, and 0 means there is nothing to refetch.
     */
    public static int mClickTaskId = 0;

    protected View mRootView;
    protected RecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds every network subscription started here; it is disposed in onDestroy so no callback
     * runs after the fragment is gone.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected HintViewsHelper mHintViewHelper = new HintViewsHelper();
    private Skeleton mSkeleton;
    /**
     * One-based page index; loadMore raises it before sending and failLoadMore lowers it again.
     */
    private int mCurrentPage = 1;
    /**
     * True from loadContent until the first success or failure of that cycle, which is when the
     * skeleton is replaced and the empty hint may be shown.
     */
    private boolean mFirstLoad = true;
    /**
     * Raised on every request and copied into it as "request_count"; a response is applied only if
     * its copy still equals this field. For example, if loadContent sends 3 and a later
     * loadContent sends 4, a late reply to 3 is ignored.
     */
    private int mRequestCount = 0;

    /**
     * Last task appended. needInsertDate compares against it, so a day whose tasks span two pages
     * still gets only one header.
     */
    private TodoTaskInfo mLastTodoTaskInfo;
    public List<TodoTaskInfo> mTodoTaskList = new ArrayList<>();

    private List<Integer> mCellTypeList = new ArrayList<>();
    private TodoAdapter mTodoAdapter;
    /**
     * Server time from the last first-page response, sent with each later page as "currentTime";
     * an empty string is sent while it is null.
     */
    private String mRequestTime;


    /**
     * These values double as RecyclerView view types; taskCellType uses -1 for tasks that get no
     * row.
     */
    private static final int CELL_TYPE_DATE = 1;
    private static final int CELL_TYPE_COMMON = 2;
    private static final int CELL_TYPE_JIANKANGKEPU = 3;
    private static final int CELL_TYPE_JINRISHIPU = 4;
    private static final int CELL_TYPE_MEASURE = 5;
    private static final int CELL_TYPE_YINSHIJILU = 6;
    private static final int CELL_TYPE_WALKSTEP = 7;
    private static final int CELL_TYPE_EXERCISEGUIDE = 8;

    /**
     * Time of the last onPause; 0 means no pause has been recorded since creation or since the
     * last hour-based reload.
     */
    private long mTodoRefreshTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated, while
        // unregistering happens only in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRootView = inflater.inflate(R.layout.fragment_wenzhen_todo_list, container, false);

        mRecyclerView = mRootView.findViewById(R.id.recyclerview_list);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout_list);

        // Pull-to-refresh is off; the footer's load-more is the only gesture this layout handles.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration lets notifyItemChanged in refresh swap a row without a
            // cross-fade.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        mLinearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTodoAdapter = new TodoAdapter();
        mRecyclerView.setAdapter(mTodoAdapter);

        mHintViewHelper.addNoNetworkView(mRootView)
                .addNoData(mRootView, "暂无待办任务");

        // Five placeholder rows in the common item layout cover the list until successLoadData or
        // failLoadData calls showOriginal.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRecyclerView, R.layout.item_todo_common, 5);
        mSkeleton.setMaskCornerRadius(ScreenUtil.dip2px(28));
        mSkeleton.setShimmerDurationInMillis(1000);
        mSkeleton.showSkeleton();
        // Cleared so the first onResume after creation does not refetch a task tapped during an
        // earlier view.
        mClickTaskId = 0;

        loadContent();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the whole list after being paused for an hour or more
        if (mTodoRefreshTime != 0 && System.currentTimeMillis() - mTodoRefreshTime >= 60 * 60 * 1000) {
            // Resetting here means the hour is counted again from the next onPause.
            mTodoRefreshTime = 0L;
            refresh(true);
        } else {
            // On most resumes only the tapped task, if any, is refetched.
            refresh(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mTodoRefreshTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDataRefreshEvent event) {
        loadContent();
    }

    /**
     * True reloads the whole list; false refetches only the task in mClickTaskId and changes
     * nothing else.
     */
    public void refresh(boolean wholeRefresh) {
        if (wholeRefresh == false) {
            if (mClickTaskId != 0) {
                JsonObject requestObject = new JsonObject();
                requestObject.addProperty("id", mClickTaskId);
                Disposable disposable = RetrofitServiceManager.getInstance().create(TodoTaskService.class)
                        .getTaskDetail(requestObject)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe((TodoTaskInfo response) -> {
                            if (response != null) {
                                // The returned task replaces the row with the same id; if that id
                                // is no longer listed the response is dropped, and request errors
                                // leave the list unchanged.
                                for (int i = 0; i < mTodoTaskList.size(); i++) {
                                    if (response.id == mTodoTaskList.get(i).id) {
                                        mTodoTaskList.set(i, response);
                                        mTodoAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }, (Throwable throwable) -> {
                        });
                mDisposable.add(disposable);
                // Cleared as soon as the request is sent, not when it answers, so a failed fetch
                // is not retried on the next resume.
                mClickTaskId = 0;
            }
        } else {
            loadContent();
        }
    }

    /**
     * Discards all rows and restarts at page 1; raising mRequestCount makes any reply still in
     * flight from an earlier load or load-more be ignored.
     */
    public void loadContent() {
        mFirstLoad = true;
        mSkeleton.showSkeleton();
        mRequestCount++;
        mCurrentPage = 1;
        // Both lists are cleared together to keep their indices aligned.
        mTodoTaskList.clear();
        mCellTypeList.clear();
        mLastTodoTaskInfo = null;
        // Cleared so the first page is requested with an empty currentTime and the server supplies
        // a fresh one.
        mRequestTime = null;

        mHintViewHelper.hideAll();

        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("page", mCurrentPage);
        requestObject.addProperty("deptId", CurrentUserInfo.get().deptId);
        requestObject.addProperty("currentTime", mRequestTime == null ? "" : mRequestTime);
        requestObject.addProperty("request_count", mRequestCount);

        // Re-arms the footer after an earlier cycle reached its last page.
        mRefreshLayout.setNoMoreData(false);

        Disposable disposable = RetrofitServiceManager.getInstance().create(TodoTaskService.class)
                .getTodoTask(requestObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe((TodoTaskListResponse response) -> {
                    successLoadData(response, requestObject);
                }, (Throwable throwable) -> {
                    failLoadData(throwable, requestObject);
                });
        mDisposable.add(disposable);

    }

    /**
     * The page number moves forward before the request; failLoadMore steps it back if the request
     * fails.
     */
    private void loadMore() {
        mCurrentPage++;
        mRequestCount++;

        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("page", mCurrentPage);
        requestObject.addProperty("deptId", CurrentUserInfo.get().deptId);
        requestObject.addProperty("currentTime", mRequestTime == null ? "" : mRequestTime);
        requestObject.addProperty("request_count", mRequestCount);

        Disposable disposable = RetrofitServiceManager.getInstance().create(TodoTaskService.class)
                .getTodoTask(requestObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    successLoadMore(response, requestObject);
                }, throwable -> {
                    failLoadMore(throwable, requestObject);
                });
        mDisposable.add(disposable);
    }


    protected void successLoadData(TodoTaskListResponse response, JsonObject jsonObject) {
        // Ignore responses to outdated requests
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) return;
        // Only the first reply of a cycle removes the skeleton; an empty or missing data list then
        // shows the same hint view used for failures.
        if (mFirstLoad) {
            mHintViewHelper.hideAll();
            mSkeleton.showOriginal();
            mFirstLoad = false;
            if (response.data == null || response.data.size() == 0) {
                mHintViewHelper.showView(1);
            }
        }
        // With pageCount 1, page 1 ends paging and disables load-more; with pageCount 3, page 1
        // leaves load-more enabled.
        if (mCurrentPage >= response.pageCount) {
            mRefreshLayout.finishRefreshWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(true);
        }
        // Stored so later pages are requested against the same server time as page 1.
        mRequestTime = response.currentTime;
        if (response.data != null) {
            insertTodoTask(response.data);
            // A full notify is used because the lists were rebuilt from empty by loadContent.
            mTodoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed first page removes the skeleton, disables load-more and shows hint view 1, the same
     * view as an empty result.
     */
    protected void failLoadData(Throwable t, JsonObject jsonObject) {
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) return;
        mRefreshLayout.finishRefresh(false);
        if (mFirstLoad) {
            mSkeleton.showOriginal();
            mFirstLoad = false;
        }
        mRefreshLayout.setEnableLoadMore(false);
        mHintViewHelper.showView(1);
    }


    protected void successLoadMore(TodoTaskListResponse response, JsonObject jsonObject) {
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) return;

        // Reaching pageCount makes the footer show that no more data exists and stops further
        // pulls.
        if (mCurrentPage >= response.pageCount) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        if (response.data != null && response.data.size() > 0) {
            // New rows start at the old size, and insertCount includes headers. With 6 rows and a
            // page of 3 tasks where one starts a new day, 4 rows are inserted at positions 6 to 9.
            int originSize = mTodoTaskList.size();
            int insertCount = insertTodoTask(response.data);
            mTodoAdapter.notifyItemRangeInserted(originSize, insertCount);
        }
    }

    protected void failLoadMore(Throwable t, JsonObject jsonObject) {
        // This ends the footer animation and steps the page back. The rows already shown are kept.
        if (jsonObject.get("request_count").getAsInt() != mRequestCount) return;
        // Stepping back means the next pull asks for the same page again.
        mCurrentPage--;
        mRefreshLayout.finishLoadMore(false);
    }

    // Appends tasks plus date header rows; returns the number of rows added
    private int insertTodoTask(List<TodoTaskInfo> list) {
        // Tasks with no cell type are skipped before needInsertDate runs, so they neither get a
        // row nor become the task that later dates are compared with.
        int num = 0;
        for (TodoTaskInfo info : list) {
            int cellType = taskCellType(info);
            if (cellType == -1) continue;
            String dateStr = needInsertDate(info);
            if (dateStr != null) {
                TodoTaskInfo taskInfo = new TodoTaskInfo();
                taskInfo.dateString = dateStr;
                mTodoTaskList.add(taskInfo);
                mCellTypeList.add(CELL_TYPE_DATE);
                num++;
            }
            mTodoTaskList.add(info);
            mCellTypeList.add(cellType);
            num++;
        }
        return num;
    }

    /**
     * Returns header text for the next task or null for none, and records that task as
     * mLastTodoTaskInfo, so it must run once per appended task. The first task gets "今天" when its
     * date is today, otherwise month and day, such as "3月5日" for 5 March, since Calendar.MONTH
     * counts from 0. Later tasks get month and day only when their date differs from the previous
     * task's; an unparsable date gives no header.
     */
    private String needInsertDate(TodoTaskInfo todoTaskInfo) {
        if (mLastTodoTaskInfo == null) {
            mLastTodoTaskInfo = todoTaskInfo;
            Date date = DateUtils.getStringToDate(todoTaskInfo.taskDate);
            if (date != null) {
                if (DateUtils.isToday(date)) {
                    return "今天";
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
            }
            return null;
        }

        Date lastDate = DateUtils.getStringToDate(mLastTodoTaskInfo.taskDate);
        Date currentDate = DateUtils.getStringToDate(todoTaskInfo.taskDate);
        mLastTodoTaskInfo = todoTaskInfo;
        if (lastDate != null && currentDate != null){
            if (DateUtils.isSameDay(lastDate,currentDate)) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return null;
    }

    /**
     * Maps the server's taskType to a cell type: 0 to 9 common, 10 and 11 their own types, 12 to
     * 18 plus 20 and 21 measure, 19, 22 and 23 their own types. Any other value returns -1 and the
     * task is not shown.
     */
    private int taskCellType(TodoTaskInfo todoTaskInfo) {
        int cellType = CELL_TYPE_COMMON;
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
                cellType = CELL_TYPE_COMMON;
                break;
            }
            case 10: {
                cellType = CELL_TYPE_JIANKANGKEPU;
                break;
            }
            case 11: {
                cellType = CELL_TYPE_JINRISHIPU;
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21: {
                cellType = CELL_TYPE_MEASURE;
                break;
            }
            case 19: {
                cellType = CELL_TYPE_YINSHIJILU;
                break;
            }
            case 22: {
                cellType = CELL_TYPE_WALKSTEP;
                break;
            }
            case 23: {
                cellType = CELL_TYPE_EXERCISEGUIDE;
                break;
            }
            default:
                cellType = -1;
                break;
        }
        return cellType;
    }

    /**
     * Header row holder; it is static because it uses no fragment state.
     */
    static class TodoDateViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDate;

        @NonNull
        public static TodoDateViewHolder createViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_date, parent, false);
            TodoDateViewHolder viewHolder = new TodoDateViewHolder(itemView);
            return viewHolder;
        }

        public TodoDateViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }

        /**
         * Shows the header text that insertTodoTask stored on the placeholder row.
         */
        public void bind(TodoTaskInfo todoTaskInfo) {
            mTvDate.setText(todoTaskInfo.dateString);
        }
    }

    /**
     * An inner class so it reads the fragment's two lists directly; row counts and view types come
     * from them.
     */
    class TodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header rows are checked first; any type not matched below falls back to the common
            // holder.
            if (viewType == CELL_TYPE_DATE) {
                return TodoDateViewHolder.createViewHolder(parent);
            }
            if (viewType == CELL_TYPE_JINRISHIPU) {
                return TodoJinRiShiPuViewHolder.createViewHolder(parent, getActivity());
            } else if (viewType == CELL_TYPE_JIANKANGKEPU) {
                return TodoJianKangKepuViewHolder.createViewHolder(parent, getActivity());
            } else if (viewType == CELL_TYPE_MEASURE) {
                return TodoMeasureViewHolder.createViewHolder(parent, getActivity());
            } else if (viewType == CELL_TYPE_YINSHIJILU) {
                return TodoYinShiJiluViewHolder.createViewHolder(parent, getActivity());
            } else if (viewType == CELL_TYPE_WALKSTEP) {
                return TodoWalkstepViewHolder.createViewHolder(parent, getActivity());
            } else if (viewType == CELL_TYPE_EXERCISEGUIDE) {
                return TodoExerciseGuideViewHolder.createViewHolder(parent, getActivity());
            } else {
                return TodoCommonViewHolder.createViewHolder(parent, getActivity());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // isEnd is passed to every task holder; the short-circuit means position + 1 is only
            // read when a next row exists.
            TodoTaskInfo todoTaskInfo = mTodoTaskList.get(position);

            // Last row of a day group: end of list or followed by a date header
            boolean isEnd = position == mTodoTaskList.size() - 1 || mCellTypeList.get(position + 1) == CELL_TYPE_DATE;
            if (holder instanceof TodoDateViewHolder) {
                TodoDateViewHolder viewHolder = (TodoDateViewHolder) holder;
                viewHolder.bind(todoTaskInfo);

            } else if (holder instanceof TodoCommonViewHolder) {
                TodoCommonViewHolder viewHolder = (TodoCommonViewHolder) holder;
                viewHolder.bind(todoTaskInfo, isEnd);
            } else if (holder instanceof TodoJinRiShiPuViewHolder) {
                TodoJinRiShiPuViewHolder viewHolder = (TodoJinRiShiPuViewHolder) holder;
                viewHolder.bind(todoTaskInfo, isEnd);
            } else if (holder instanceof TodoJianKangKepuViewHolder) {
                TodoJianKangKepuViewHolder viewHolder = (TodoJianKangKepuViewHolder) holder;
                viewHolder.bind(todoTaskInfo, isEnd);
            } else if (holder instanceof TodoMeasureViewHolder) {
                TodoMeasureViewHolder viewHolder = (TodoMeasureViewHolder) holder;
                viewHolder.bind(todoTaskInfo, isEnd);
            } else if (holder instanceof TodoWalkstepViewHolder) {
                TodoWalkstepViewHolder viewHolder = (TodoWalkstepViewHolder) holder;
                viewHolder.bind(todoTaskInfo, isEnd);
            } else if (holder instanceof TodoExerciseGuideViewHolder) {
                TodoExerciseGuideViewHolder viewHolder = (TodoExerciseGuideViewHolder) holder;
                viewHolder.bind(todoTaskInfo, isEnd);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Returns the type stored at the same index as the task in mTodoTaskList, so each row
            // gets the holder built for it.
            return mCellTypeList.get(position);
        }

        @Override
        public int getItemCount() {
            // The count includes date header rows, not only tasks.
            return mTodoTaskList.size();
        }
    }


}
