// Stand-in for the mPaaS H5 container (not served): an action a mini-program is running (e.g. location).
package com.alipay.mobile.nebula.tiny.menu;

public class TinyAppActionState {
    private final String action;

    public TinyAppActionState(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
