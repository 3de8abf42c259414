/*
 * Fills and clears the view fields of an AllMessageAdapter.ViewHolder for one inflated message
 * row. The constructor looks up each view by id under the row root and assigns it straight into
 * the holder's fields. unbind later sets every one of those fields back to null. The calls must
 * come in a fixed order: bind once at construction, then unbind at most once, because a second
 * unbind throws.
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

/**
 * Holds the one holder it filled. The field also serves as the bound-or-cleared flag: it stays
 * non-null until unbind runs.
 */
public class AllMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllMessageAdapter.ViewHolder target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws if the id is missing under
   * source or the view is not of the given class, and the quoted field name goes into that error.
   * A layout change that drops or retypes a view therefore fails here at bind time rather than
   * later in getView.
   */
  @UiThread
  public AllMessageAdapter$ViewHolder_ViewBinding(AllMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The four section containers come first. getView switches their visibility according to the
    // message type.
    target.m1 = Utils.findRequiredViewAsType(source, R.id.m1, "field 'm1'", LinearLayout.class);
    target.m2 = Utils.findRequiredViewAsType(source, R.id.m2, "field 'm2'", LinearLayout.class);
    target.m3 = Utils.findRequiredViewAsType(source, R.id.m3, "field 'm3'", LinearLayout.class);
    target.m4 = Utils.findRequiredViewAsType(source, R.id.m4, "field 'm4'", LinearLayout.class);
    // Section children follow, grouped by prefix. The ids keep the layout's spelling, such as
    // m3_Image1 with a capital I, so renaming an id in the layout means changing it here too.
    target.m1Title = Utils.findRequiredViewAsType(source, R.id.m1_title, "field 'm1Title'", TextView.class);
    target.m1Time = Utils.findRequiredViewAsType(source, R.id.m1_time, "field 'm1Time'", TextView.class);
    target.m1Content = Utils.findRequiredViewAsType(source, R.id.m1_content, "field 'm1Content'", TextView.class);
    target.m1From = Utils.findRequiredViewAsType(source, R.id.m1_from, "field 'm1From'", TextView.class);
    target.m2Title = Utils.findRequiredViewAsType(source, R.id.m2_title, "field 'm2Title'", TextView.class);
    target.m2Time = Utils.findRequiredViewAsType(source, R.id.m2_time, "field 'm2Time'", TextView.class);
    target.m2Image = Utils.findRequiredViewAsType(source, R.id.m2_image, "field 'm2Image'", ImageView.class);
    target.m2Name = Utils.findRequiredViewAsType(source, R.id.m2_name, "field 'm2Name'", TextView.class);
    target.m2Num = Utils.findRequiredViewAsType(source, R.id.m2_num, "field 'm2Num'", TextView.class);
    target.m2Order = Utils.findRequiredViewAsType(source, R.id.m2_order, "field 'm2Order'", TextView.class);
    target.m3Image1 = Utils.findRequiredViewAsType(source, R.id.m3_Image1, "field 'm3Image1'", ImageView.class);
    target.m3TvName1 = Utils.findRequiredViewAsType(source, R.id.m3_tvName1, "field 'm3TvName1'", TextView.class);
    target.m3Time = Utils.findRequiredViewAsType(source, R.id.m3_time, "field 'm3Time'", TextView.class);
    target.m3Image2 = Utils.findRequiredViewAsType(source, R.id.m3_Image2, "field 'm3Image2'", ImageView.class);
    target.m3Name = Utils.findRequiredViewAsType(source, R.id.m3_name, "field 'm3Name'", TextView.class);
    target.m3Time1 = Utils.findRequiredViewAsType(source, R.id.m3_time1, "field 'm3Time1'", TextView.class);
    target.m4Image1 = Utils.findRequiredViewAsType(source, R.id.m4_Image1, "field 'm4Image1'", ImageView.class);
    target.m4Name1 = Utils.findRequiredViewAsType(source, R.id.m4_name1, "field 'm4Name1'", TextView.class);
    target.m4Hf = Utils.findRequiredViewAsType(source, R.id.m4_hf, "field 'm4Hf'", TextView.class);
    target.m4Time1 = Utils.findRequiredViewAsType(source, R.id.m4_time1, "field 'm4Time1'", TextView.class);
    target.m4Content = Utils.findRequiredViewAsType(source, R.id.m4_content, "field 'm4Content'", TextView.class);
    target.m4Image2 = Utils.findRequiredViewAsType(source, R.id.m4_Image2, "field 'm4Image2'", ImageView.class);
    target.m4Name2 = Utils.findRequiredViewAsType(source, R.id.m4_name2, "field 'm4Name2'", TextView.class);
    target.m4Time2 = Utils.findRequiredViewAsType(source, R.id.m4_time2, "field 'm4Time2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the holder is cleared, so a repeated call
    // hits the guard below instead of clearing an already-cleared holder again.
    AllMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the holder from keeping the row's views alive. After this, any
    // access through the holder's fields sees null.
    target.m1 = null;
    target.m2 = null;
    target.m3 = null;
    target.m4 = null;
    target.m1Title = null;
    target.m1Time = null;
    target.m1Content = null;
    target.m1From = null;
    target.m2Title = null;
    target.m2Time = null;
    target.m2Image = null;
    target.m2Name = null;
    target.m2Num = null;
    target.m2Order = null;
    target.m3Image1 = null;
    target.m3TvName1 = null;
    target.m3Time = null;
    target.m3Image2 = null;
    target.m3Name = null;
    target.m3Time1 = null;
    target.m4Image1 = null;
    target.m4Name1 = null;
    target.m4Hf = null;
    target.m4Time1 = null;
    target.m4Content = null;
    target.m4Image2 = null;
    target.m4Name2 = null;
    target.m4Time2 = null;
  }
}
