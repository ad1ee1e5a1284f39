package rx_activity_result2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxActivityResult (not served by any registry): starts an activity for its result
 * from a headless fragment added to the given activity, and emits the result when the started
 * activity returns.
 */
public final class RxActivityResult {
    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(Intent intent) {
            return Observable.create(emitter -> {
                ResultFragment fragment = new ResultFragment();
                fragment.intent = intent;
                fragment.emitter = (ObservableEmitter) emitter;
                activity.getFragmentManager().beginTransaction()
                        .add(fragment, ResultFragment.class.getName()).commitAllowingStateLoss();
            });
        }
    }

    /** The headless fragment: starts the intent once, hands on the result, removes itself. */
    public static class ResultFragment extends Fragment {
        Intent intent;
        ObservableEmitter<Result<Activity>> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the result code is kept; the returned Intent is dropped, unlike the library's
            // Result, which gives data().
            emitter.onNext(new Result<>(resultCode));
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
