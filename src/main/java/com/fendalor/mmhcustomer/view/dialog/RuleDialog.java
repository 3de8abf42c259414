/*
 * Dialog that shows a title and a text and closes when the confirm text is tapped; it reports no
 * result.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;

public class RuleDialog extends Dialog {

    private TextView tvContent, text_title;
    private TextView tvSure;
    private Context context;

    public RuleDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_rule);
        tvContent = findViewById(R.id.content);
        text_title = findViewById(R.id.text_title);
        tvSure = findViewById(R.id.text_sure);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setContext(String content) {
        tvContent.setText(content);
    }

    /**
     * For String arguments, this overload is chosen over Dialog.setTitle(CharSequence). It writes
     * the layout's text_title view, not the window title.
     */
    public void setTitle(String content) {
        text_title.setText(content);
    }

}
