/*
 * Loads the user's messages once in initData. The parsed result replaces the adapter's list, and
 * the resulting count is saved in preferences; tvEmpty shows while the list is empty.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Message;
import com.fendalor.mmhcustomer.model.utils.MyGsonUtils;
import com.fendalor.mmhcustomer.presenter.net.HttpCent;
import com.fendalor.mmhcustomer.view.adapter.AllMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息. The count shown is stored as "messageNumber", which MyUtils.getMessageNumber reads
 * for the home badge.
 */
public class MessageListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private List<Message> list = new ArrayList<>();
    private AllMessageAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initView() {
        setTitle("我的消息");
        adapter = new AllMessageAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
    }

    @Override
    public void initData() {
        get(HttpCent.messageList(this, 1), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        // Cleared first so that the saved count equals the rows shown, not a running total across
        // loads.
        list.clear();
        list.addAll(MyGsonUtils.<Message>getBeanListData(data, new TypeToken<List<Message>>() {
        }));
        adapter.notifyDataSetChanged();
        // Saved as a string, so 5 messages store "5". The value is overwritten after each
        // successful load and always reflects the latest server list.
        preferencesUtils.put("messageNumber", String.valueOf(list.size()));
        super.getOnSuccess(data, order);
    }
}
