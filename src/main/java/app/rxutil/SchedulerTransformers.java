/*
 * Supplies RxJava Flowable transformers, applied with compose(), that run subscription work on a
 * background scheduler and deliver items on the Android main thread.
 */
package app.rxutil;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call builds a new transformer; the two differ only in the scheduler passed to upstream.subscribeOn
 * before observeOn(AndroidSchedulers.mainThread()).
 */
public class SchedulerTransformers {
    /**
     * Suited to blocking work such as network or disk calls, since the io scheduler grows its
     * thread pool as needed.
     */
    public static <T>FlowableTransformer<T,T> ioToMainTransformer(){
        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Uses the fixed-size computation pool, meant for CPU-bound work that does not block.
     */
    public static  <T> FlowableTransformer<T,T> computeToMainTransformer(){
        return new FlowableTransformer<T,T>(){
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }
}
