/*
 * Subclasses implement three methods in place of the four in xUtils: onSuccess, onError and
 * onFinished forward to them, while cancellation reaches no subclass method.
 */
package com.fendalor.mmhcustomer.presenter.net;

import org.xutils.common.Callback;

/**
 * xUtils 回调：成功时把返回文本包成 NetMessage
 */
public abstract class HttpResponseHandler implements Callback.CommonCallback<String> {

    public abstract void onSuccess(NetMessage message);

    public abstract void onError(Throwable throwable);

    public abstract void onFinish();

    @Override
    public void onSuccess(String result) {
        NetMessage message = new NetMessage();
        // Passes the response text as received, with no parsing here.
        message.setJson(result);
        onSuccess(message);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The isOnCallback flag is dropped.
        onError(ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        onFinish();
    }
}
