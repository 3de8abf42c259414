/*
 * Four callbacks a caller implements to receive results, errors and completion.
 */
package com.fendalor.mmhcustomer.presenter.myinterface;

public interface DataCallBack {

    void solve(String result);

    void dataBack(Object data, int order);

    void errorBack(String error);

    void finishBack();
}
