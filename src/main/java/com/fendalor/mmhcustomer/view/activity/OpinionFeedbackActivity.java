/*
 * Takes the feedback text, rejects it when empty after trimming, posts it as request 1 and closes
 * once the server accepts it.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;

/**
 * 意见反馈: sends the typed text to the server.
 */
public class OpinionFeedbackActivity extends BaseActivity {
    @BindView(R.id.edit_opinion)
    EditText editOpinion;

    @Override
    protected int getLayout() {
        return R.layout.activity_opinion_feedback;
    }

    @Override
    public void initView() {
        setTitle("意见反馈");
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked(View view) {
        String content = editOpinion.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces counts as empty and shows the
        // prompt instead of being sent.
        if (stringIsEmpty(content)) {
            showInfo("请输入您的意见");
            return;
        }
        post(HttpCent.feedback(this, content), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        showInfo("提交成功");
        // finish is reached only from getOnSuccess, so the screen stays open until the post
        // succeeds.
        finish();
        super.getOnSuccess(data, order);
    }
}
