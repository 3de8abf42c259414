/*
 * Connects the two list views of an EvaluteActivity to their layout ids, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, so the layout must be
 * set before binding. findRequiredViewAsType fails when an id is missing or the view has another
 * type.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;

public class EvaluteActivity_ViewBinding implements Unbinder {
  private EvaluteActivity target;

  @UiThread
  public EvaluteActivity_ViewBinding(EvaluteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluteActivity_ViewBinding(EvaluteActivity target, View source) {
    this.target = target;

    target.lvEvalute = Utils.findRequiredViewAsType(source, R.id.lv_evalute, "field 'lvEvalute'", ShowAllListView.class);
    target.lvReply = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'lvReply'", ShowAllListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluteActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the binder from leaving the activity pointing at released views.
    target.lvEvalute = null;
    target.lvReply = null;
  }
}
