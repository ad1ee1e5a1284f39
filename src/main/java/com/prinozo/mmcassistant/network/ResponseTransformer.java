package com.prinozo.mmcassistant.network;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps a BaseResponse: success passes its data on, an error code becomes an ApiException.
 */
public class ResponseTransformer {

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        // flatMap turns one answer into either its payload or an error.
        return upstream -> upstream.flatMap(response -> {
            // Any code but 0 fails, negatives included, and ends the stream before onNext.
            if (response.code != 0) {
                return Observable.error(new ApiException(response.code, response.msg));
            }
            // RxJava carries no null, so an answer without data reaches the caller as an
            // EmptyResponse (the calls that expect no data).
            return Observable.just(response.data != null ? response.data : (T) new EmptyResponse());
        });
    }
}
