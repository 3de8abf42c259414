// Replacement for addapp pickers' SinglePicker: only the members this app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

/**
 * Bottom dialog: a bar with cancel, title and submit over a list of the items. Tapping an item
 * selects it; submit reports the selected index and item.
 */
public class SinglePicker<T> {
    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout root, top;
    private final View topLine;
    private final TextView cancel, title, submit;
    private final ListView listView;
    private final ArrayAdapter<T> adapter;
    private int selectedIndex, selectedTextColor = 0xFF000000, unSelectedTextColor = 0xFF999999;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        cancel = text("取消", 0);
        title = text("", 1);
        title.setGravity(Gravity.CENTER);
        submit = text("确定", 0);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        topLine = new View(activity);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(activity);
        adapter = new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
                return view;
            }
        };
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onItemPicked(selectedIndex, adapter.getItem(selectedIndex));
            }
        });
    }

    private TextView text(String label, int weight) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setPadding(dp(15), 0, dp(15), 0);
        top.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    /** A list does not loop. */
    public void setCanLoop(boolean canLoop) {
    }

    /** A list has no wheel style. */
    public void setWheelModeEnable(boolean enable) {
    }

    /** A list has no wheel dividers. */
    public void setLineConfig(LineConfig config) {
    }

    public void setTopBackgroundColor(int color) {
        top.setBackgroundColor(color);
    }

    public void setTopHeight(int dp) {
        top.getLayoutParams().height = dp(dp);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setTopLineHeight(int px) {
        topLine.getLayoutParams().height = px;
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        title.setTextSize(sp);
    }

    public void setCancelTextColor(int color) {
        cancel.setTextColor(color);
    }

    public void setCancelTextSize(int sp) {
        cancel.setTextSize(sp);
    }

    public void setSubmitTextColor(int color) {
        submit.setTextColor(color);
    }

    public void setSubmitTextSize(int sp) {
        submit.setTextSize(sp);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public void setItemWidth(int dp) {
        listView.getLayoutParams().width = dp(dp);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    /**
     * Only records the index and recolours the rows; the list is not scrolled to the item, while
     * the library's wheel opens centred on the selected item.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
