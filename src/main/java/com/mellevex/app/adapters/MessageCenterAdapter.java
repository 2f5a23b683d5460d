/*
 * Binds a MessageBean's title, content and creation time into a message row; the unread dot shows
 * only when readStatus is 0.
 */
package com.mellevex.app.adapters;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevex.app.R;
import com.mellevex.app.bean.MessageBean;

/**
 * 监测消息列表，未读消息带红点
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageCenterAdapter(Activity activity) {
        // Starts with no data; rows use item_message.
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.message_title, item.getTitle())
                .setText(R.id.message_content, item.getContent())
                .setText(R.id.message_time, item.getCreateTime())
                .setGone(R.id.message_unread, item.getReadStatus() != 0);
    }
}
