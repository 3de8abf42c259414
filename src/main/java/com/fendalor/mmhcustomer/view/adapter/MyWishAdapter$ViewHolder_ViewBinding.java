/*
 * Fills the ten view fields of a MyWishAdapter.ViewHolder from a row view and clears them again.
 * The constructor looks each field up by its id in source and casts it to the declared type,
 * failing with the quoted field name in the message if the view is missing or of another type.
 * unbind nulls the same fields and drops the holder. A second unbind throws IllegalStateException,
 * so it runs at most once per binding.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.view.defindview.ShowAllGridView;

public class MyWishAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyWishAdapter.ViewHolder target;

  @UiThread
  public MyWishAdapter$ViewHolder_ViewBinding(MyWishAdapter.ViewHolder target, View source) {
    this.target = target;

    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_time = Utils.findRequiredViewAsType(source, R.id.user_time, "field 'user_time'", TextView.class);
    target.user_content = Utils.findRequiredViewAsType(source, R.id.user_content, "field 'user_content'", TextView.class);
    target.dz = Utils.findRequiredViewAsType(source, R.id.dz, "field 'dz'", ImageView.class);
    target.dz_num = Utils.findRequiredViewAsType(source, R.id.dz_num, "field 'dz_num'", TextView.class);
    target.pl_num = Utils.findRequiredViewAsType(source, R.id.pl_num, "field 'pl_num'", TextView.class);
    target.lin_z = Utils.findRequiredViewAsType(source, R.id.lin_z, "field 'lin_z'", LinearLayout.class);
    target.lin_p = Utils.findRequiredViewAsType(source, R.id.lin_p, "field 'lin_p'", LinearLayout.class);
    // The grid that MyWishAdapter later fills with an AllWishImageAdapter for the wish's photos.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", ShowAllGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWishAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: non-null from construction until the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_image = null;
    target.user_name = null;
    target.user_time = null;
    target.user_content = null;
    target.dz = null;
    target.dz_num = null;
    target.pl_num = null;
    target.lin_z = null;
    target.lin_p = null;
    target.gridView = null;
  }
}
