/*
 * Routes one scan result to its next step: a care-survey info page, a profile-completion page, an
 * agreement-signing page, or a server-side bind of the scan. handleResult stores its arguments in
 * fields, and every asynchronous consumer below reads them later. It must therefore run before
 * bind, jumpToDoctorHosp or saveWorkroom, and a second call before the first chain ends changes
 * what pending consumers see. After a bind, the scanner code decides between switching workroom
 * and following a doctor. Each outcome is reported through Callback, always posted with
 * HandlerUtil.runOnUiThread.
 */
package com.prinozo.mmcassistant.activity.scanner;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.onlinehosp.network.OnlineHospService;
import com.prinozo.mmcassistant.activity.scanner.network.CheckCareProjectResponse;
import com.prinozo.mmcassistant.activity.scanner.network.GetAgreementListResponse;
import com.prinozo.mmcassistant.activity.scanner.network.IsBindResponse;
import com.prinozo.mmcassistant.activity.scanner.network.ScanResultResponse;
import com.prinozo.mmcassistant.activity.scanner.network.ScanService;
import com.prinozo.mmcassistant.jump.JumpJson;
import com.prinozo.mmcassistant.jump.JumpPage;
import com.prinozo.mmcassistant.model.URLSchemeData;
import com.prinozo.mmcassistant.model.event.ChangeWorkroomEvent;
import com.prinozo.mmcassistant.network.EmptyResponse;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class ScanResultHandler
{
    /**
     * Used to open WebViewActivity pages and MainActivity; held until the last asynchronous step
     * finishes.
     */
    private Context mActivity;
    /**
     * Compared with ScannerActivity.CODE_PROJECT, CODE_WORKROOM and CODE_DOC. It chooses what
     * follows a bind and whether doc_id is appended to the profile URL.
     */
    private int mCode;
    private Callback mCallback;

    /**
     * Every request body and page URL below takes its ids from this result.
     */
    private ScanResultResponse mResult;

    /**
     * Branch order matters: isCareSurveyProject is checked first, so such a result never reaches
     * the profile or agreement paths even if updateUserInfo is set.
     */
    public void handleResult(Context activity, int code, ScanResultResponse result, Callback callback)
    {
        mCode = code;
        mResult = result;
        mCallback = callback;
        mActivity = activity;
        if (result.isCareSurveyProject)
        {
            JsonObject jelement = new JsonObject();
            jelement.addProperty("scan_id", mResult.scan_id);
            // The body is {"scan_id": ...}. ResponseTransformer.handleResult sits before the
            // subscriber, so a rejected server result arrives in the second Consumer rather than
            // the first.
            RetrofitServiceManager.getInstance().create(ScanService.class).checkCareProject(jelement)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(new Consumer<CheckCareProjectResponse>()
                            {
                                @Override
                                public void accept(CheckCareProjectResponse response) throws Exception
                                {
                                    // When is_show is true, the page URL is built from
                                    // response.project_info, not from mResult. When it is false,
                                    // the code goes straight to bind(), skipping the agreement
                                    // check of the default branch.
                                    if (response.is_show)
                                    {
                                        String url = ServerUrl.getH5Url(
                                                "/addWorkroom/infoG?scanId=" + response.project_info.scan_id + "&scene=" + response.project_info.scene
                                                        + "&isGrant=" + response.project_info.is_grant + "&projectId=" + response.project_info.project_id
                                                        + "&roomId=" + response.project_info.room_id + "&departmentId=" + response.project_info.department_id
                                                        + "&hospitalId=" + response.project_info.hospital_id + "&docId=" + response.project_info.doc_id);
                                        // This page passes false as the last jump argument, while
                                        // the profile and agreement pages pass true.
                                        WebViewActivity.jump(mActivity, url, "完善信息", false);
                                        // onSuccess here only means the page was opened and the
                                        // flow handed over; it does not wait for the page's own
                                        // result.
                                        HandlerUtil.runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                mCallback.onSuccess();
                                            }
                                        });
                                    } else
                                    {
                                        bind();
                                    }
                                }
                            }, new Consumer<Throwable>()
                            {
                                @Override
                                public void accept(Throwable throwable) throws Exception
                                {
                                    // Any error, from the network or from ResponseTransformer,
                                    // ends the flow with onFailed; nothing is retried.
                                    HandlerUtil.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            mCallback.onFailed();
                                        }
                                    });
                                }
                            });
        } else if (!TextUtils.isEmpty(mResult.userEditType) && mResult.updateUserInfo)
        {
            // This path needs both a non-empty userEditType and updateUserInfo. Neither a server
            // request nor a bind happens; the page is opened directly.
            String url = ServerUrl.getH5Url("/addWorkroom/info?"
                    + "&scene=" + mResult.scene
                    + "&scanId=" + mResult.scan_id
                    + "&scan_openid=" + mResult.scan_openid
                    + "&userEditId=" + mResult.userEditId
                    + "&userEditType=" + mResult.userEditType
                    + "&business_tag=" + mResult.business_tag);

            // Only doctor scans add doc_id. Project and workroom scans open the same page without
            // it.
            if (code == ScannerActivity.CODE_DOC)
            {
                url = url + "&doc_id=" + mResult.doc_id;
            }
            // onSuccess fires right after the page opens, not after the profile is saved.
            WebViewActivity.jump(mActivity, url, "完善信息", true);
            HandlerUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mCallback.onSuccess();
                }
            });
        } else
        {
            // This is the default path. It fetches the agreements for the scan's scene, and a bind
            // happens only when none is left ungranted.
            JsonObject jelement = new JsonObject();
            jelement.addProperty("scene", mResult.scene);
            RetrofitServiceManager.getInstance().create(ScanService.class).getAgreementList(jelement)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(new Consumer<GetAgreementListResponse>()
                            {
                                @Override
                                public void accept(GetAgreementListResponse response) throws Exception
                                {
                                    // Collects the agreement_version_id of each agreement with
                                    // is_grant == 0, comma-separated. For example, (10, grant 0),
                                    // (11, grant 1), (12, grant 0) gives "10" and then "10,12".
                                    // The comma is added only once ids already holds a value.
                                    String ids = "";
                                    for (GetAgreementListResponse.Agreement agreement : response.list)
                                    {
                                        if (agreement.is_grant == 0)
                                        {
                                            if (!ids.isEmpty())
                                            {
                                                ids += ",";
                                            }
                                            ids += agreement.agreement_version_id;
                                        }
                                    }
                                    // One ungranted agreement is enough to open the signing page
                                    // and stop. An empty list, or one where all are granted, leads
                                    // to bind().
                                    if (!ids.isEmpty())
                                    {
                                        // The joined ids travel in the single id parameter, so the
                                        // page receives every ungranted version at once.
                                        String url = ServerUrl.getH5Url("/addWorkroom/" +
                                                "agreement?scanId=" + mResult.scan_id
                                                + "&scene=" + mResult.scene
                                                + "&scanOpenId=" + mResult.scan_openid
                                                + "&workroomId=" + mResult.workroom_id
                                                + "&docId=" + mResult.doc_id
                                                + "&id=" + ids);
                                        WebViewActivity.jump(mActivity, url, "协议签署", true);
                                        HandlerUtil.runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                mCallback.onSuccess();
                                            }
                                        });
                                    } else
                                    {
                                        bind();
                                    }
                                }
                            }, new Consumer<Throwable>()
                            {
                                @Override
                                public void accept(Throwable throwable) throws Exception
                                {
                                    HandlerUtil.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            mCallback.onFailed();
                                        }
                                    });
                                }
                            });
        }
    }

    /**
     * Asks the server whether the scan is already bound and calls the bind endpoint only if it is
     * not. Both outcomes then run the same follow-up chosen by mCode. With a code other than
     * project, workroom or doctor, neither callback method is called.
     */
    private void bind()
    {
        JsonObject jelement = new JsonObject();
        jelement.addProperty("scan_id", mResult.scan_id);
        RetrofitServiceManager.getInstance().create(ScanService.class).checkBind(jelement)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<IsBindResponse>()
                           {
                               @Override
                               public void accept(final IsBindResponse isBindResponse) throws Exception
                               {
                                   if (!isBindResponse.is_bind)
                                   {
                                       // The bind body carries both scan_id and workroom_id from
                                       // the stored result.
                                       JsonObject jelement = new JsonObject();
                                       jelement.addProperty("scan_id", mResult.scan_id);
                                       jelement.addProperty("workroom_id", mResult.workroom_id);

                                       RetrofitServiceManager.getInstance().create(ScanService.class).bind(jelement)
                                               .compose(ResponseTransformer.handleResult())
                                               .compose(SchedulerProvider.getInstance().applySchedulers())
                                               .subscribe(new Consumer<EmptyResponse>()
                                                       {
                                                           @Override
                                                           public void accept(EmptyResponse bindResponse) throws Exception
                                                           {
                                                               // Project and workroom scans post
                                                               // ChangeWorkroomEvent with dept_workroom_id, report
                                                               // tags, show a toast and save workroom_id, in that
                                                               // order. Note that two different ids are used for
                                                               // the event and for the save.
                                                               if (mCode == ScannerActivity.CODE_PROJECT || mCode == ScannerActivity.CODE_WORKROOM)
                                                               {
                                                                   ChangeWorkroomEvent event = new ChangeWorkroomEvent();
                                                                   event.workroomId = mResult.dept_workroom_id;
                                                                   EventBus.getDefault().post(event);
                                                                   LoginUtil.reportGIOTags();

                                                                   ToastUtil.show("加入成功");
                                                                   // saveWorkroom does not report back, so onSuccess
                                                                   // follows at once whatever that request does.
                                                                   saveWorkroom(mResult.workroom_id);
                                                                   HandlerUtil.runOnUiThread(new Runnable()
                                                                   {
                                                                       @Override
                                                                       public void run()
                                                                       {
                                                                           mCallback.onSuccess();
                                                                       }
                                                                   });
                                                               } else if (mCode == ScannerActivity.CODE_DOC)
                                                               {
                                                                   // For doctor scans, jumpToDoctorHosp makes the
                                                                   // callback itself, after its own request.
                                                                   jumpToDoctorHosp(mResult.doc_id);
                                                               }
                                                           }
                                                       }, new Consumer<Throwable>()
                                                       {
                                                           @Override
                                                           public void accept(Throwable throwable) throws Exception
                                                           {
                                                               // A failed bind request reports onFailed even though
                                                               // the bound check has already succeeded.
                                                               HandlerUtil.runOnUiThread(new Runnable()
                                                               {
                                                                   @Override
                                                                   public void run()
                                                                   {
                                                                       mCallback.onFailed();
                                                                   }
                                                               });
                                                           }
                                                       });
                                   } else
                                   {
                                       // Already bound: the same steps as after a successful bind,
                                       // so any change to one branch should be copied to the
                                       // other.
                                       if (mCode == ScannerActivity.CODE_PROJECT || mCode == ScannerActivity.CODE_WORKROOM)
                                       {
                                           ChangeWorkroomEvent event = new ChangeWorkroomEvent();
                                           event.workroomId = mResult.dept_workroom_id;
                                           EventBus.getDefault().post(event);
                                           LoginUtil.reportGIOTags();

                                           ToastUtil.show("加入成功");
                                           saveWorkroom(mResult.workroom_id);
                                           HandlerUtil.runOnUiThread(new Runnable()
                                           {
                                               @Override
                                               public void run()
                                               {
                                                   mCallback.onSuccess();
                                               }
                                           });
                                       } else if (mCode == ScannerActivity.CODE_DOC)
                                       {
                                           jumpToDoctorHosp(mResult.doc_id);
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>()
                           {
                               @Override
                               public void accept(Throwable throwable) throws Exception
                               {
                                   // A failed bound check stops the flow before any bind is tried.
                                   HandlerUtil.runOnUiThread(new Runnable()
                                   {
                                       @Override
                                       public void run()
                                       {
                                           mCallback.onFailed();
                                       }
                                   });
                               }
                           }
                );
    }

    /**
     * Builds a two-step jump list: the home page with homeTab 2, then the doctor page for docId.
     * It saves the doctor through saveClinicDoctor, and only on success stores the list and starts
     * MainActivity.
     */
    private void jumpToDoctorHosp(int docId)
    {
        JumpJson homeJum = new JumpJson();
        // Both jumps use action 2 and page names the navigation layer matches; they must stay in
        // home-then-doctor order.
        homeJum.action = 2;
        homeJum.data = new JumpPage();
        homeJum.data.page = "home";
        homeJum.data.params = new JumpPage.Params();
        homeJum.data.params.homeTab = 2;

        JumpJson doctorJum = new JumpJson();
        doctorJum.action = 2;
        doctorJum.data = new JumpPage();
        doctorJum.data.page = "doctor";
        doctorJum.data.params = new JumpPage.Params();
        // params.docId takes a string, so the int is concatenated; docId 42 becomes "42".
        doctorJum.data.params.docId = "" + docId;

        JsonArray jsonArray = new JsonArray();
        // Each JumpJson is turned into a Gson tree so both can sit in one JsonArray under "data".
        jsonArray.add(new Gson().toJsonTree(homeJum).getAsJsonObject());
        jsonArray.add(new Gson().toJsonTree(doctorJum).getAsJsonObject());
        // final so the Runnable inside the success consumer can capture it.
        final JsonObject jumpOject = new JsonObject();
        jumpOject.add("data", jsonArray);

        JsonObject jelement = new JsonObject();
        jelement.addProperty("docId", docId);
        // The body is {"docId": docId}. If this request fails, no jump is stored and onFailed is
        // reported.
        RetrofitServiceManager.getInstance().create(OnlineHospService.class).saveClinicDoctor(jelement).compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<EmptyResponse>()
                {
                    @Override
                    public void accept(EmptyResponse followResponse) throws Exception
                    {
                        // Everything here runs on the UI thread. The nested runOnUiThread queues
                        // onSuccess after MainActivity.jump has returned.
                        HandlerUtil.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ToastUtil.show("关注成功");
                                // Both static URLSchemeData fields are set before
                                // MainActivity.jump, so they are already in place when the
                                // activity starts.
                                URLSchemeData.sContentType = 4;
                                URLSchemeData.sJumpToList = new Gson().toJson(jumpOject);
                                MainActivity.jump(mActivity);
                                HandlerUtil.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        mCallback.onSuccess();
                                    }
                                });
                            }
                        });

                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // On failure the user stays on the current screen; no toast is shown.
                        HandlerUtil.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mCallback.onFailed();
                            }
                        });
                    }
                });
    }

    /**
     * A fire-and-forget save with {"workroom_id": workroomId}. Both consumers are empty, so
     * success and failure alike are ignored and never reach Callback. Passing an error consumer
     * still keeps RxJava from treating a failure as unhandled.
     */
    private void saveWorkroom(int workroomId)
    {
        JsonObject jelement = new JsonObject();
        jelement.addProperty("workroom_id", workroomId);
        RetrofitServiceManager.getInstance().create(WorkRoomService.class).saveWorkroom(jelement)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<EmptyResponse>()
                {
                    @Override
                    public void accept(EmptyResponse response) throws Exception
                    {

                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {

                    }
                });
    }

    /**
     * Each path above ends in one call to onSuccess or onFailed, except a bind whose code is not
     * project, workroom or doctor, which calls neither.
     */
    public interface Callback
    {
        void onSuccess();

        void onFailed();
    }
}
