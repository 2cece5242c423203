package com.ixnonix.xin.app.framework.util.rx

import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Clicks on the view, the first of each window passed on and the rest within it dropped.
 */
fun View.clicksThrottle(windowDuration: Long = 500): Observable<Unit> =
        Observable.create<Unit> { emitter ->
            setOnClickListener { emitter.onNext(Unit) }
            emitter.setCancellable { setOnClickListener(null) }
        }.throttleFirst(windowDuration, TimeUnit.MILLISECONDS)

@JvmName("clicksThrottleOf")
fun clicksThrottle(view: View, windowDuration: Long = 500): Observable<Unit> = view.clicksThrottle(windowDuration)

/**
 * Work on the io scheduler, results on the main thread.
 */
fun <T> Observable<T>.toIoAndMain(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("toIoAndMainOf")
fun <T> toIoAndMain(observable: Observable<T>): Observable<T> = observable.toIoAndMain()

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.subscribeOnMain(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread())

/**
 * Counts down once a second: seconds, seconds - 1, ..., 0, then completes.
 */
object RxCountDown {
    fun countdown(seconds: Int): Observable<Int> {
        val count = if (seconds < 0) 0 else seconds
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .map { count - it.toInt() }
                .take(count + 1L)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
