/*
 * Delivers each message to an IHandler that is held only weakly. Once that handler has been
 * collected, any message that still arrives is dropped without an error. Callers therefore must
 * keep their own strong reference to the handler for as long as they want messages.
 */
package com.valnoto.gamesdk.toutiao.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的Handler，消息交给IHandler处理，不会让Activity泄漏
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
