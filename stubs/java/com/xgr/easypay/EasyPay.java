// Stand-in for EasyPay (not served; a billing client). No payment service is here: every payment
// ends unpaid (failed, "unpaid") unless a test's own call to setOutcome says otherwise.
package com.xgr.easypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayInfo;
import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

import java.util.ArrayList;
import java.util.List;

public class EasyPay {
    public enum Outcome { UNPAID, SUCCESS, FAILED, CANCEL }

    private static Outcome outcome = Outcome.UNPAID;
    /** The pay infos handed in, in order. */
    public static final List<IPayInfo> PAYMENTS = new ArrayList<>();

    /** For tests only. */
    public static void setOutcome(Outcome next) {
        outcome = next;
    }

    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T payInfo, final IPayCallback callback) {
        PAYMENTS.add(payInfo);
        strategy.pay(activity, payInfo, callback);
        // The library's pay only hands over to the strategy, whereas this stub also reports the
        // outcome preset at call time, posting the callback to the main thread.
        final Outcome result = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (result) {
                    case SUCCESS:
                        callback.success();
                        break;
                    case CANCEL:
                        callback.cancel();
                        break;
                    case FAILED:
                        callback.failed(-1, "failed");
                        break;
                    default:
                        callback.failed(-2, "unpaid");
                }
            }
        });
    }
}
