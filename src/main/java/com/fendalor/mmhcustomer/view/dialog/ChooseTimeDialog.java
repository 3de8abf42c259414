/*
 * Popup for picking a time slot today or tomorrow. time() builds both slot lists before initView
 * binds them. The two day tabs each build a fresh adapter over the same list objects, so the
 * choice marked in each list survives switching tabs. Picking a row makes it the only chosen entry
 * in the shown list and reports its time, the day flag and the active tab's label to the listener.
 * The popup is then dismissed 100 ms later.
 */
package com.fendalor.mmhcustomer.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.ChooseTime;
import com.fendalor.mmhcustomer.model.utils.MyTimeUtils;
import com.fendalor.mmhcustomer.view.adapter.ChooseTimeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ChooseTimeDialog extends BasePopupWindow {

    private Context context;
    private TextView kong;
    private ListView listView;
    private List<ChooseTime> list;
    private List<ChooseTime> tList;
    private ChooseTimeAdapter adapter;
    private Calendar calendar;
    private int year, month, day, hour, minute, second;
    private TextView today, tomorrow;
    /**
     * True while the today tab is shown; item clicks use it to decide which list the tapped
     * position indexes.
     */
    private boolean isToday = true;

    public ChooseTimeDialog(Context context) {
        super(context);

        this.context = context;

        time();

        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        kong = (TextView) findViewById(R.id.kong);
        today = (TextView) findViewById(R.id.today);
        tomorrow = (TextView) findViewById(R.id.tomorrow);
        // Setting a listener, even an empty one, makes kong clickable, so taps on it are consumed
        // there instead of passing to its parent.
        kong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // One timestamp feeds both tab labels, and the item listener captures it to rebuild the
        // label it reports on each pick.
        long time = System.currentTimeMillis();
        today.setText("今日(" + MyTimeUtils.getDayOfWeeks(time) + ")");
        tomorrow.setText("明日(" + MyTimeUtils.getTomorrowOfWeeks(time) + ")");

        // The popup opens on the today tab, so the first adapter wraps the today list with the
        // flag true.
        adapter = new ChooseTimeAdapter(context, list, isToday);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the list currently shown by the adapter
                List<ChooseTime> current = isToday ? list : tList;
                for (int k = 0; k < current.size(); k++) {
                    current.get(k).setChoose(0);
                }
                current.get(i).setChoose(1);
                adapter.notifyDataSetChanged();
                // The listener must be set before any row is tapped, because it is called without
                // a null check.
                dialogClickListener.onItem(current.get(i).getTime(), isToday, (isToday ? "今日(" + MyTimeUtils.getDayOfWeeks(time) + ")" : "明日(" + MyTimeUtils.getTomorrowOfWeeks(time) + ")"));
                // new Handler() binds to the looper of the thread running the click, which is the
                // main thread here. The short delay keeps the new selection on screen briefly
                // before the popup closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isToday = true;
                // A new adapter is built instead of swapping data, because the day flag is given
                // to the adapter's constructor. The active tab's background turns white and the
                // other gets the main background colour.
                adapter = new ChooseTimeAdapter(context, list, isToday);
                listView.setAdapter(adapter);
                today.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tomorrow.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bg_color));
            }
        });
        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isToday = false;
                adapter = new ChooseTimeAdapter(context, tList, isToday);
                listView.setAdapter(adapter);
                today.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bg_color));
                tomorrow.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        });
    }

    /**
     * Builds the today list from the next hour onward at the current minute, and the tomorrow list
     * on the hour. The first entry of each list starts chosen.
     */
    private void time() {
        list = new ArrayList<>();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

        // Adds 21 - hour entries. At 18:05, i runs 1 to 3 and gives 19:05, 20:05 and 21:05. From
        // 21:00 on, the bound is 1 or less and today's list stays empty. Minutes below 10 get a
        // leading zero; hours do not.
        for (int i = 1; i < 22 - hour; i++) {
            list.add(new ChooseTime((hour + i) + ":" + (minute < 10 ? "0" + minute : minute), i == 1 ? 1 : 0));
        }

        tList = new ArrayList<>();
        // Fourteen entries, 9:00 through 22:00 inclusive, with 9:00 chosen.
        for (int i = 9; i <= 22; i++) {
            tList.add(new ChooseTime(i + ":00", i == 9 ? 1 : 0));
        }
    }

    /**
     * Overwrites the today tab label. Tapping the today tab later does not restore it, since that
     * listener only changes the adapter and the colours.
     */
    public void setContent(String content) {
        today.setText(content);
    }

    @Override
    protected Animation initShowAnimation() {
        // Combines the default fade with a rotation about the view centre. CycleInterpolator(5)
        // drives the 0 to 15 degree rotation through five sine cycles, so the angle swings between
        // -15 and 15 degrees within 400 ms as a shake.
        AnimationSet set = new AnimationSet(false);
        Animation shakeAnima = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnima.setInterpolator(new CycleInterpolator(5));
        shakeAnima.setDuration(400);
        set.addAnimation(getDefaultAlphaAnimation());
        set.addAnimation(shakeAnima);
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_choose_time);
    }

    /**
     * The show animation is applied to the kong view.
     */
    @Override
    public View initAnimaView() {
        return findViewById(R.id.kong);
    }

    public interface ClickListener {
        void onItem(String time, boolean isToday, String tip);
    }

    private ClickListener dialogClickListener;

    public void setDialogClickListener(ClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
