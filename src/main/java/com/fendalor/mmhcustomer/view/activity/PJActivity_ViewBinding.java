/*
 * Binds PJActivity's views into its fields by id and routes clicks on dian_zan and bt_submit to
 * onViewClicked. The constructor looks every view up under one source view. unbind nulls the
 * fields, detaches the two listeners and may run only once.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PJActivity_ViewBinding implements Unbinder {
  private PJActivity target;

  /**
   * Kept so unbind can remove the dian_zan click listener.
   */
  private View view2131230902;
  /**
   * Kept so unbind can remove the bt_submit click listener; bt_submit has no field in the
   * activity.
   */
  private View view2131230822;

  @UiThread
  public PJActivity_ViewBinding(PJActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PJActivity_ViewBinding(final PJActivity target, View source) {
    this.target = target;

    View view;
    target.editOpinion = Utils.findRequiredViewAsType(source, R.id.edit_opinion, "field 'editOpinion'", EditText.class);
    target.idCount = Utils.findRequiredViewAsType(source, R.id.id_count, "field 'idCount'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", ShowAllGridView.class);
    target.rImage = Utils.findRequiredViewAsType(source, R.id.r_image, "field 'rImage'", ImageView.class);
    target.tvAttitude = Utils.findRequiredViewAsType(source, R.id.tv_attitude, "field 'tvAttitude'", TextView.class);
    target.ratingBar1 = Utils.findRequiredViewAsType(source, R.id.ratingBar1, "field 'ratingBar1'", MaterialRatingBar.class);
    target.sImage = Utils.findRequiredViewAsType(source, R.id.s_image, "field 'sImage'", ImageView.class);
    target.tvAttitude1 = Utils.findRequiredViewAsType(source, R.id.tv_attitude1, "field 'tvAttitude1'", TextView.class);
    target.ratingBar2 = Utils.findRequiredViewAsType(source, R.id.ratingBar2, "field 'ratingBar2'", MaterialRatingBar.class);
    target.goodName = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'goodName'", TextView.class);
    // dian_zan is fetched once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.dian_zan, "field 'dianZan' and method 'onViewClicked'");
    target.dianZan = Utils.castView(view, R.id.dian_zan, "field 'dianZan'", ImageView.class);
    view2131230902 = view;
    // The debouncing listener hands each accepted click to the shared onViewClicked, which tells
    // the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.r_name = Utils.findRequiredViewAsType(source, R.id.r_name, "field 'r_name'", TextView.class);
    target.s_name = Utils.findRequiredViewAsType(source, R.id.s_name, "field 's_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PJActivity target = this.target;
    // A second call throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editOpinion = null;
    target.idCount = null;
    target.gridView = null;
    target.rImage = null;
    target.tvAttitude = null;
    target.ratingBar1 = null;
    target.sImage = null;
    target.tvAttitude1 = null;
    target.ratingBar2 = null;
    target.goodName = null;
    target.dianZan = null;
    target.r_name = null;
    target.s_name = null;

    // Clearing the listeners drops their references to the activity.
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
  }
}
