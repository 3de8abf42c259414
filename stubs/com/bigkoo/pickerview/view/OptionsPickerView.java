// Replacement for Android-PickerView's OptionsPickerView: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** A dialog with the first options on the left, the chosen one's second options on the right, and an OK button. */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final boolean restoreItem;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private int option1, option2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, boolean restoreItem) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.restoreItem = restoreItem;
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        LinearLayout lists = new LinearLayout(context);
        final ListView left = list(options1, option1), right = list(options2.get(option1), option2);
        int height = (int) (250 * context.getResources().getDisplayMetrics().density);
        lists.addView(left, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(right, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(lists);
        left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option1 = position;
                option2 = restoreItem ? 0 : Math.min(option2, options2.get(position).size() - 1);
                fill(right, options2.get(position), option2);
            }
        });
        right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option2 = position;
            }
        });
        // Only an OK button here, with no cancel button as the library has; dismissing the dialog
        // any other way calls no listener.
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The third option is always 0, since this stub shows no third list, unlike the
                // library, which supports three levels.
                listener.onOptionsSelect(option1, option2, 0, v);
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }

    private ListView list(List<?> items, int checked) {
        ListView view = new ListView(context);
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fill(view, items, checked);
        return view;
    }

    private void fill(ListView view, List<?> items, int checked) {
        // Items show their toString text; the library would use getPickerViewText for items
        // implementing IPickerViewData.
        view.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice, items.toArray()));
        view.setItemChecked(checked, true);
    }
}
