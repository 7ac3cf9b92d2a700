package com.galmelix.pressuretesting;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void runsTheSelectedItemsAndFinishesTheCycle() throws InterruptedException {
        SettingSP.get().setAgingCycleWasteTime(1);
        SettingSP.get().setTestItemsList(Arrays.asList(Const.DDR, Const.LCD, Const.EMMC));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(Clock.advanceUntil(() -> CurrentSP.get().isCurrentCycleFinish(), 60000));
        String screen = ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
        assertTrue(screen, screen.contains("ddr: success  -> success\n"));
        assertTrue(screen, screen.contains("emmc: success  -> success\n"));
    }
}
