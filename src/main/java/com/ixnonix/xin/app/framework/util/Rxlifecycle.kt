/*
 * Extension functions that tie Observable, Flowable, Single, Maybe and Completable streams to an
 * Android LifecycleOwner through RxLifecycle's AndroidLifecycle. Each function gets a provider for
 * the owner from AndroidLifecycle.createLifecycleProvider and composes the transformer it returns
 * into the stream, so the stream ends when the lifecycle reaches the chosen event. bindToLifecycle
 * leaves the choice of closing event to the library, while bindUntilEvent ends the stream at the
 * event passed in. A null owner skips binding and returns the receiver unchanged.
 */
package com.ixnonix.xin.app.framework.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Rxlifecycle
 *
 * RxJava使用生命周期的扩展工具类
 */

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner?): Observable<T> {

    // The safe call and elvis together make a null owner return this, an unbound stream; every
    // function below repeats this pattern.
    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle()) } ?: this
}

fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner?, event: Lifecycle.Event): Observable<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event)) } ?: this
}

fun <T> Flowable<T>.bindToLifecycle(owner: LifecycleOwner?): Flowable<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle()) } ?: this
}

fun <T> Flowable<T>.bindUntilEvent(owner: LifecycleOwner?, event: Lifecycle.Event): Flowable<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event)) } ?: this
}

fun <T> Single<T>.bindToLifecycle(owner: LifecycleOwner?): Single<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle()) } ?: this
}

fun <T> Single<T>.bindUntilEvent(owner: LifecycleOwner?, event: Lifecycle.Event): Single<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event)) } ?: this
}

fun <T> Maybe<T>.bindToLifecycle(owner: LifecycleOwner?): Maybe<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle()) } ?: this
}

fun <T> Maybe<T>.bindUntilEvent(owner: LifecycleOwner?, event: Lifecycle.Event): Maybe<T> {

    return owner?.let { compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(event)) } ?: this
}

fun Completable.bindToLifecycle(owner: LifecycleOwner?): Completable {

    return owner?.let {
        // Completable has no element type, so the transformer's type parameter is given explicitly
        // as Completable.
        compose(
                AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle<Completable>())
    } ?: this
}

fun Completable.bindUntilEvent(owner: LifecycleOwner?, event: Lifecycle.Event): Completable {

    return owner?.let {
        compose(
                AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<Completable>(event))
    } ?: this
}
