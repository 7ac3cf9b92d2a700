/*
 * Handles an Android Message and names its caller through getCallerName.
 */
package com.galmelix.pressuretesting.interf;

import android.os.Message;

public interface MessageProcessor {
    String getCallerName();

    void processMessage(Message msg);
}
