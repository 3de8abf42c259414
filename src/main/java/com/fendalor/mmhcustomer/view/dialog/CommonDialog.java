/*
 * Two-button dialog that shows a message and settable button labels. On a tap it reports sure or
 * cancel to the listener and then closes.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView btnCancel;
    private TextView btnSure;
    private Context context;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.dialog_common);
        // The message view has the id edit_write; setAlert writes to it.
        tvTitle = findViewById(R.id.edit_write);
        btnCancel = findViewById(R.id.text_cancel);
        btnSure = findViewById(R.id.text_sure);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setSureButton(String sure) {
        btnSure.setText(sure);
    }

    public void setCancelButton(String cancel) {
        btnCancel.setText(cancel);
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Both branches call the listener without a null check, so it must be set before the dialog is
     * shown. The callback runs before dismiss(), while the dialog is still open.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSure) {
            dialogClickListener.dialogSure();
            dismiss();
        } else if (v == btnCancel) {
            dialogClickListener.dialogCancel();
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    private DialogClickListener dialogClickListener;

    public interface DialogClickListener {
        void dialogSure();

        void dialogCancel();
    }
}
