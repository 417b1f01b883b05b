/*
 * Runs a Func on a new thread and passes its result to a Call through a Handler. The no-argument
 * Handler binds to the looper of the thread that builds this object, so the callback runs on that
 * thread. Chain post and handle, then call execute; execute does nothing when no Func was posted.
 */
package com.belvenia.base.handler;

import android.os.Handler;
import android.os.Message;

public class MHandler {
    Func mFunc;
    Call mCall;
    Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Object o = msg.obj;
                    if (mCall != null) mCall.call(o);
                    break;
            }
        }
    };

    public MHandler post(Func f) {
        this.mFunc = f;
        return this;
    }

    public MHandler handle(Call call) {
        this.mCall = call;
        return this;
    }

    public void execute() {
        if (mFunc != null) {
            new Thread(() -> {
                Object result = this.mFunc.func();
                Message msg = new Message();
                msg.obj = result;
                msg.what = 0;
                this.hd.sendMessage(msg);
            }).start();
        }
    }
}
