package com.prinozo.mmcassistant.network.article;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

/**
 * Reports to the server that a doctor's content was viewed, shared or played. Best effort: the
 * result and any error are ignored.
 */
public class ArticleDataReport {

    public static void viewReport(int docId) {
        report(docId, "view");
    }

    public static void shareReport(int docId) {
        report(docId, "share");
    }

    public static void playReport(int docId) {
        report(docId, "play");
    }

    /**
     * docId is sent as doc_id, and type is view, share or play, the values that dataReport takes.
     */
    private static void report(int docId, String type) {
        JsonObject params = new JsonObject();
        params.addProperty("doc_id", docId);
        params.addProperty("type", type);
        // A new service from getInstance carries the headers of the latest init. The empty error
        // handler keeps a failed report away from RxJava's global error handler.
        RetrofitServiceManager.getInstance().create(ArticleService.class).dataReport(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                }, e -> {
                });
    }
}
