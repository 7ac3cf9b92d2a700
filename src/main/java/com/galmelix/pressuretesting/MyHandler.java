package com.galmelix.pressuretesting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmelix.pressuretesting.interf.MessageProcessor;

/**
 * Handler on a given looper that hands every message to its processor's processMessage, so a task
 * handles its messages on its own thread.
 */
public class MyHandler<T extends MessageProcessor> extends Handler {
    private final T processor;

    /**
     * The looper decides the thread: processMessage runs on the looper's thread, not on the
     * sender's.
     */
    public MyHandler(Looper looper, T processor) {
        super(looper);
        this.processor = processor;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message goes to the processor, whatever its what.
        processor.processMessage(msg);
    }
}
