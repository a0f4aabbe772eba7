/*
 * Builds the rows of the logout-message list from the MessageEntity items kept by
 * BaseCommonAdapter. getView takes the entity at the requested position and fills the row's title,
 * creation-time and content text views from it.
 */
package com.welrevan.pangxie.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.base.BaseCommonAdapter;
import com.welrevan.pangxie.model.message.MessageEntity;

import java.util.List;

public class MessagelogoutAdapter<T>  extends BaseCommonAdapter {

    public MessagelogoutAdapter(Context context, int layout_resource_id, List adapter_data, int max_item_count) {
        super(context, layout_resource_id, adapter_data, max_item_count);
    }

    /**
     * Inflates message_fragment_logout_item anew on every call, with no parent, and uses neither
     * convertView nor the constructor's layout id. adapter_data must hold MessageEntity objects,
     * and position must fall within it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LinearLayout list_item_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.message_fragment_logout_item,null);

        MessageEntity messageEntity = (MessageEntity)adapter_data.get(position);

        TextView tv_message_logout_title = list_item_layout.findViewById(R.id.tv_message_logout_title);
        tv_message_logout_title.setText(messageEntity.getTitle());

        TextView tv_message_logout_createtime =   list_item_layout.findViewById(R.id.tv_message_logout_createtime);
        tv_message_logout_createtime.setText(messageEntity.getCreatetime());

        TextView tv_message_logout_content =  list_item_layout.findViewById(R.id.tv_message_logout_content);
        tv_message_logout_content.setText(messageEntity.getContent());




        return list_item_layout;
    }

}
