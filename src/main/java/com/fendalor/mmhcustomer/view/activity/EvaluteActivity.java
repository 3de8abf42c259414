/*
 * Shows one evaluation, passed in the intent under the key "order", as a single-row list, then
 * loads that evaluation's replies from the server and lists them below it. initView must run
 * before initData, because the reply request uses the id of the evaluation read in initView. The
 * reply comes back through getOnSuccess under request tag 1.
 */
package com.fendalor.mmhcustomer.view.activity;

import butterknife.BindView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Evaluate;
import com.fendalor.mmhcustomer.model.entity.ReplyResponse;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.CookerPJAdapter;
import com.fendalor.mmhcustomer.view.adapter.ReplyAdapter;
import com.fendalor.mmhcustomer.view.defindview.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluteActivity extends BaseActivity {

    @BindView(R.id.lv_evalute)
    ShowAllListView lvEvalute;
    @BindView(R.id.lv_reply)
    ShowAllListView lvReply;

    private Evaluate evaluate;

    @Override
    protected int getLayout() {
        return R.layout.activity_evalute;
    }

    @Override
    public void initView() {
        setTitle("查看评论");
        // The extra must hold an Evaluate, because initData reads its id.
        evaluate = (Evaluate) getIntent().getSerializableExtra("order");
        List<Evaluate> list = new ArrayList<>();
        // CookerPJAdapter takes a list, so the single evaluation is wrapped in a one-element list.
        list.add(evaluate);
        CookerPJAdapter adapter = new CookerPJAdapter(this, list);
        adapter.setSee(false);
        lvEvalute.setAdapter(adapter);
    }

    @Override
    public void initData() {
        get(HttpCent.replyList(this, evaluate.getId()), false, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // The base handler runs first, and then the reply is routed by tag.
        super.getOnSuccess(data, order);
        switch (order) {
            case 1:
                // Tag 1 matches the request sent in initData, and its records become the rows of
                // the reply list.
                ReplyResponse replyResponse = MyGsonUtils.getBeanByJson(data, ReplyResponse.class);
                ReplyAdapter adapter = new ReplyAdapter(this, replyResponse.getRecords());
                lvReply.setAdapter(adapter);
                break;
        }
    }

}
