package com.galmelix.pressuretesting.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.pressuretesting.Clock;
import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class NetTestTaskTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadReportsItsSpeedAndPasses() throws Exception {
        // 2900 bytes after a 1.5 s stall: about 1.9 KB/s, which shows as 1 KB/S.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, 2900);
            try (OutputStream body = exchange.getResponseBody()) {
                Thread.sleep(1500);
                body.write(new byte[2900]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        Const.NET_TEST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
        RecordingCallBack callBack = new RecordingCallBack();
        NetTestTask task = new NetTestTask(callBack);
        task.startTest();

        assertTrue(Clock.advanceUntil(() -> callBack.finished.containsKey(Const.NET), 10000));
        assertEquals(Const.SUCCESS, CurrentSP.get().getTaskResult(Const.NET));
        String last = callBack.messages.get(callBack.messages.size() - 1);
        assertTrue(last, last.startsWith("上行：1KB/S"));
        task.destroyTask();
    }

    @Test
    public void unreachableUrlReportsZeroSpeedAndStopEndsTheRetries() throws Exception {
        Const.NET_TEST_URL = "http://127.0.0.1:1/file";
        RecordingCallBack callBack = new RecordingCallBack();
        NetTestTask task = new NetTestTask(callBack);
        task.startTest();
        assertTrue(Clock.advanceUntil(() -> !callBack.messages.isEmpty(), 5000));
        assertEquals("上行：0KB/S    下行：0KB/S", callBack.messages.get(0));

        task.stopTest();
        // A sampler asleep at the stop still sends once; a retry would come 3 s after the failure.
        Thread.sleep(1500);
        callBack.messages.clear();
        Thread.sleep(3000);
        assertTrue(callBack.messages.toString(), callBack.messages.isEmpty());
        task.destroyTask();
    }
}
