/*
 * Popup with three action rows and a close button. lin1 calls shareQQ, lin2 calls shareWX and lin3
 * calls delete on the listener, and each then dismisses the popup. setType decides whether lin3 is
 * shown and, for type 3, how it is labelled.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;

import razerdp.basepopup.BasePopupWindow;

public class ShareDialog extends BasePopupWindow {

    private Context context;

    private TextView close, type_text;
    private LinearLayout lin1, lin2, lin3;
    private ImageView type_image;

    /**
     * The views are found and wired in the constructor, so setType can be called right after
     * construction.
     */
    public ShareDialog(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    private int type;

    /**
     * Type 0 hides lin3, and types 1 and 2 show it. Type 3 shows it relabelled with a copy icon and
     * text. Other values change nothing. lin3 always calls delete() whatever its label.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 0) {
            lin3.setVisibility(View.GONE);
        } else if (type == 1) {
            lin3.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            lin3.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            lin3.setVisibility(View.VISIBLE);
            type_image.setImageResource(R.mipmap.fuzhi);
            type_text.setText("复制");
        }
    }

    /**
     * Returns null here and from initAnimaView, so this popup supplies no show animation and no
     * view to animate.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    /**
     * The whole popup view is handed back as the tap-to-dismiss view.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    private void initView() {
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        close = (TextView) findViewById(R.id.close);
        type_image = (ImageView) findViewById(R.id.type_image);
        type_text = (TextView) findViewById(R.id.type_text);
        // The listener must be set before any row is tapped, as no row callback checks for null.
        // Each callback runs before dismiss().
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickListener.shareQQ();
                dismiss();
            }
        });

        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickListener.shareWX();
                dismiss();
            }
        });

        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickListener.delete();
                dismiss();
            }
        });

        // close only dismisses, so the listener is told nothing when the popup is closed this way.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_share);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public interface MyClickListener {
        void shareQQ();

        void shareWX();

        void delete();
    }

    private MyClickListener myClickListener;

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
}
