// Stand-in for the AntUI kit (not served): a dialog with a title, a message and a list of items;
// a tap on an item closes it and calls the listener.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

public class AUListDialog extends Dialog {
    private final String title;
    private final String message;
    private final List<String> items = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;

    public AUListDialog(Context context, String title, String message, ArrayList<MessagePopItem> items) {
        super(context);
        this.title = title;
        this.message = message;
        for (MessagePopItem item : items) {
            this.items.add(item.title);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        root.addView(messageView);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(list);
        setContentView(root);
    }
}
