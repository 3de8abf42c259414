/*
 * Two-choice dialog wired through ButterKnife. It reports 1 for the tv_man view or 2 for tv_woman
 * to the listener and then closes.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;

public class GenderDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * ButterKnife fills these fields from the view inflated in initView, which is why they cannot
     * be private.
     */
    @BindView(R.id.tv_man)
    TextView textMan;
    @BindView(R.id.tv_woman)
    TextView textWoman;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public GenderDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sex_choice, null);
        setContentView(view);
        // Binding to the inflated view fills the fields and attaches onClick to both choice views
        // through its @OnClick annotation. No code here calls setOnClickListener itself.
        ButterKnife.bind(this, view);
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setTextOne(String sure) {
        textMan.setText(sure);
    }

    public void setTextTwo(String cancel) {
        textWoman.setText(cancel);
    }

    @OnClick({R.id.tv_man, R.id.tv_woman})
    @Override
    public void onClick(View view) {
        // The listener must be set before a tap, since both cases call it without a null check.
        // The callback runs before dismiss().
        switch (view.getId()) {
            case R.id.tv_man:
                dialogClickListener.gender(1);
                dismiss();
                break;
            case R.id.tv_woman:
                dialogClickListener.gender(2);
                dismiss();
                break;
        }
    }

    public interface DialogClickListener {
        void gender(int sex);
    }

    private DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
