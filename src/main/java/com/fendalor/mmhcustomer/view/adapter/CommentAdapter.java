/*
 * Fills item_comment rows from Comment entries with the view-holder pattern: the first inflation
 * binds the row's views once through ButterKnife and stores the holder in the row tag, and a
 * recycled row takes the holder back from there instead of searching again. Each bind reads the
 * comment's user for head image and nickname, then the text and the publish time.
 */
package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.entity.Comment;
import com.fendalor.mmhcustomer.model.utils.ImageUtils;

import java.util.List;

/**
 * Comments under a wish: author head and name ("饭友" when empty), text and time.
 */
public class CommentAdapter extends MyBaseAdapter<Comment> {

    public CommentAdapter(Context context, List<Comment> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new holder is built; otherwise
        // the tag set on that row earlier is its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = dataList.get(position);
        ImageUtils.displayHead(comment.getUser().getHeadImg(), holder.userImage);
        String name = comment.getUser().getNickName();
        // A null or empty nickname falls back to the fixed label, so a user with nickName "" shows
        // as 饭友.
        holder.userName.setText(TextUtils.isEmpty(name) ? "饭友" : name);
        holder.userContent.setText(comment.getContent());
        holder.userTime.setText(comment.getPublishTime());
        return convertView;
    }

    /**
     * Keeps the four bound views of one row so that rebinding needs no findViewById.
     */
    class ViewHolder {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_content)
        TextView userContent;
        @BindView(R.id.user_time)
        TextView userTime;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
