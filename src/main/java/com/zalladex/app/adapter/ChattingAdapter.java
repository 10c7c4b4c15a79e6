/*
 * Feeds a list view with chat messages, picking one of two row layouts by message type and reusing
 * recycled rows. It keeps the caller's list itself, so the caller adds messages to that same list.
 */
package com.zalladex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.model.ChatMessage;

import java.util.List;

/**
 * Chat list: received lines (type 0) on the left, sent lines (type 1) on the right.
 */
public class ChattingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ChatMessage> mData;

    public ChattingAdapter(Context context, List<ChatMessage> messages) {
        mInflater = LayoutInflater.from(context);
        mData = messages;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an item is inserted before others.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 maps to view type 0, which keeps the value within the two counted
        // by getViewTypeCount; a message of type 5 gets the received layout.
        return mData.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view recycles rows per view type, so a recycled row already has the right
        // layout and only its text is reset.
        if (convertView == null) {
            convertView = mInflater.inflate(getItemViewType(position) == 1
                    ? R.layout.chatting_item_to : R.layout.chatting_item_from, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.chatting_item_text))
                .setText(mData.get(position).getText());
        return convertView;
    }
}
