/*
 * RxJava subscriber base: subclasses implement only next, which receives each item.
 */
package com.fendalor.mmhcustomer.model.utils;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class MySubscriber<T> extends DisposableSubscriber<T> {

    public abstract void next(T t);

    @Override
    public void onNext(T t) {
        next(t);
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
