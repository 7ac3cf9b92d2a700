package com.galmelix.pressuretesting.log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    @Test
    public void aLoggedLineReachesTheLogFileWithTimeAndTag() throws IOException, InterruptedException {
        String text = "logged at " + System.nanoTime();
        MyLog.i("Aging:Test", text);
        Path file = Paths.get("/sdcard/aging/logs/aging.com.boe.cputest.log");
        Pattern line = Pattern.compile("(?m)^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Aging:Test " + text + "$");
        long deadline = System.currentTimeMillis() + 5000;
        while (!line.matcher(new String(Files.readAllBytes(file), "UTF-8")).find()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(line.matcher(new String(Files.readAllBytes(file), "UTF-8")).find());
    }
}
