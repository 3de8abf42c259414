/*
 * Shows a dialog with a title, a content line and a confirm text. Tapping the confirm text passes
 * whatever the content view currently shows to Tools.startCall and then closes the dialog. The
 * views are looked up in the constructor, so every setter works right after construction, before
 * show().
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.Tools;

public class CallDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;
    private Context context;
    private String phone;

    public CallDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();
        initView();
        initListener();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.dialog_call);
        tvTitle = findViewById(R.id.text_title);
        tvContent = findViewById(R.id.text_content);
        tvSure = findViewById(R.id.text_sure);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    /**
     * Despite its name, this sets the content text, and that text is what onClick passes on.
     */
    public void setContext(String content) {
        tvContent.setText(content);
    }

    public void setSure(String sure) {
        tvSure.setText(sure);
    }

    /**
     * Stores the number and also shows it as the content text. onClick reads the view, not this
     * field, so a later setContext call changes what is passed on.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        setContext(phone);
    }

    private void initListener() {
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            Tools.startCall(context, tvContent.getText().toString());
            dismiss();
        }
    }

    public interface DialogClickListener {
        void sure(String phone);
    }

    private DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
