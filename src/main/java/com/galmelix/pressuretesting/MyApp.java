package com.galmelix.pressuretesting;

import android.app.Application;

import com.galmelix.pressuretesting.log.MyLog;
import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

/**
 * The application: keeps the instance for InfoUtils and runs the inits that the log and the
 * preference stores need before their first use.
 */
public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        MyLog.init(this);
        CurrentSP.get().init(this);
        SettingSP.get().init(this);
        // Logical processors seen by the runtime. The CPU test sizes its busy threads from this
        // count.
        Const.CPU_NUMBER = Runtime.getRuntime().availableProcessors();
    }
}
