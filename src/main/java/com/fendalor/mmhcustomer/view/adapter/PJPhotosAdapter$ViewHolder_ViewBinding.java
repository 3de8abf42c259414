/*
 * Binds the single imgPhoto field of a PJPhotosAdapter.ViewHolder to the img_photo view in a row,
 * failing if that view is missing or not an ImageView. unbind nulls the field again, and a second
 * call throws IllegalStateException because target is already null.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalor.mmhcustomer.R;

public class PJPhotosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PJPhotosAdapter.ViewHolder target;

  @UiThread
  public PJPhotosAdapter$ViewHolder_ViewBinding(PJPhotosAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PJPhotosAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
  }
}
