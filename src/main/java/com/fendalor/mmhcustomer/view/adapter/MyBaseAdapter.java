/*
 * Abstract list adapter base that backs getCount and getItem with a shared dataList, and gives
 * subclasses helpers to show a message and start activities with extras under the keys data, type,
 * value and title. Subclasses supply getView. The click, text-watch and data-callback methods are
 * empty defaults that subclasses override as needed. Only the two-argument constructor stores the
 * Activity, and every helper that calls getActivity depends on it.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;

import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.presenter.myinterface.DataCallBack;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter implements View.OnClickListener, TextWatcher, DataCallBack {

    /**
     * The constructor keeps the caller's list by reference rather than a copy, and subclasses read
     * it directly in getView.
     */
    public List<T> dataList;
    private Context context;
    private Activity activity;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
    private PreferencesUtils preferencesUtils;

    public MyBaseAdapter() {

    }

    public MyBaseAdapter(Context context) {
        super();
        this.context = context;
    }

    public MyBaseAdapter(Context context, List<T> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;
        // The cast throws ClassCastException unless the context is an Activity. The one- and
        // no-argument constructors skip this and leave activity null, so getActivity-based helpers
        // need this constructor.
        activity = (Activity) context;
        preferencesUtils = PreferencesUtils.get(activity);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be built before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int i) {
        // Returns null only when the list itself is null. A position outside the list still throws
        // IndexOutOfBoundsException from List.get.
        return dataList == null ? null : dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they are not tied to the item once the list changes.
        return i;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void showInfo(String info) {
        Tools.ShowInfo(context, info);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void solve(String errString) {

    }

    @Override
    public void dataBack(Object dataObject, int order) {

    }

    @Override
    public void errorBack(String s) {

    }

    @Override
    public void finishBack() {

    }


    public void startNewActivity(Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public void startNewActivity(Class<?> cls, String data, String type) {
        // Both values go as string extras, which the target reads back by the keys data and type.
        context.startActivity(new Intent(context, cls).putExtra("data", data).putExtra("type", type));
    }

    public void startNewActivityForResult(Class<?> cls, int requestCode) {
        // Needs the Activity from the two-argument constructor. The result is delivered to that
        // Activity's onActivityResult, not to this adapter.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void startNewActivity(Class<?> cls, String data) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Same key data as the string overload but an int value, so the target must read it with
     * getIntExtra.
     */
    public void startNewActivity(Class<?> cls, int data) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, String data) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("data", data);
        getActivity().startActivity(intent);
    }

    public void startNewActivityWithDataAndTitle(Class<?> cls, String data, String title) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        getActivity().startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("data", data);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Sends data and value as string extras, and the result comes back to the stored Activity
     * under requestCode.
     */
    public void startNewActivityWithData(Class<?> cls, String data, String value, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("data", data);
        intent.putExtra("value", value);
        getActivity().startActivityForResult(intent, requestCode);
    }
}
