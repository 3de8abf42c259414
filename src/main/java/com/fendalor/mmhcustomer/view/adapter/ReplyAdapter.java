package com.fendalor.mmhcustomer.view.adapter;

import android.content.Context;

import com.fendalor.mmhcustomer.model.entity.Comment;

import java.util.List;

/**
 * Replies under an evaluation (ReplyResponse records), shown as comment rows.
 */
public class ReplyAdapter extends CommentAdapter {

    /**
     * These are comment rows, including the 饭友 fallback for an empty nickname.
     */
    public ReplyAdapter(Context context, List<Comment> dataList) {
        super(context, dataList);
    }
}
