// Stand-in for the AntUI kit (not served): one item of a list dialog.
package com.alipay.mobile.antui.iconfont.model;

public class MessagePopItem {
    public final String title;

    public MessagePopItem(String title) {
        this.title = title;
    }
}
