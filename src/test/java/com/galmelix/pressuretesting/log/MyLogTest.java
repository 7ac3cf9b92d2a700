/*
 * Checks MyLog's file writer. One test logs a unique line and polls the file until the line
 * appears with its date, time and tag, since the write happens on another thread. The other test
 * uses reflection on the private fields isLogOpen and mLogWriteThread to restart logging after
 * replacing the file with a directory. It expects the new writer thread to end, then restores the
 * file and both fields so later logging works.
 */
package com.galmelix.pressuretesting.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {
    private static final Path FILE = Paths.get("/sdcard/aging/logs/aging.com.boe.cputest.log");

    @Test
    public void aLoggedLineReachesTheLogFileWithTimeAndTag() throws IOException, InterruptedException {
        // The nanoTime suffix makes the text unique, so a line left in the file by an earlier run
        // cannot match.
        String text = "logged at " + System.nanoTime();
        MyLog.i("Aging:Test", text);
        // Multiline mode anchors ^ and $ at each line, so the line must be exactly the timestamp,
        // tag and text.
        Pattern line = Pattern.compile("(?m)^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Aging:Test " + text + "$");
        long deadline = System.currentTimeMillis() + 5000;
        while (!line.matcher(new String(Files.readAllBytes(FILE), "UTF-8")).find()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(line.matcher(new String(Files.readAllBytes(FILE), "UTF-8")).find());
    }

    @Test
    public void aLogFileThatCannotBeOpenedEndsTheWriter() throws Exception {
        Field threadField = MyLog.class.getDeclaredField("mLogWriteThread");
        Field openField = MyLog.class.getDeclaredField("isLogOpen");
        threadField.setAccessible(true);
        openField.setAccessible(true);
        // Makes sure a writer thread exists before it is closed and joined.
        MyLog.i("Aging:Test", "writer running");
        MyLog.closeLogThread();
        ((Thread) threadField.get(null)).join();
        Path aside = Paths.get(FILE + ".aside");
        Files.move(FILE, aside);
        // A directory at the log path makes opening the file for writing fail.
        Files.createDirectory(FILE);
        // Logging starts again as in a fresh process, with a directory where the file should be.
        openField.setBoolean(null, true);
        // A null thread field makes the next log call create a new writer thread.
        threadField.set(null, null);
        MyLog.i("Aging:Test", "no file to write to");
        Thread writer = (Thread) threadField.get(null);
        try {
            writer.join(3000);
            assertFalse(writer.isAlive());
        } finally {
            // Cleanup restores the real file and resets both fields, so later tests start a fresh
            // writer as in a new process.
            MyLog.closeLogThread();
            writer.join();
            Files.delete(FILE);
            Files.move(aside, FILE);
            openField.setBoolean(null, true);
            threadField.set(null, null);
        }
    }
}
