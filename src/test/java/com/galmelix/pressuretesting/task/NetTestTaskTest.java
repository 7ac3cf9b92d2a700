/*
 * Runs NetTestTask against local servers. The first test uses the JDK HTTP server to send one
 * delayed body and checks the reported speed and the stored success. The second test uses a raw
 * socket server whose first reply is cut off. It checks that the retry is served whole while
 * exactly one sampler thread is running. The third test points at a closed port, expects zero
 * speeds, and checks that stopTest ends both the sampling and the retries.
 */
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetTestTaskTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay closes the server at once so the next test can bind freely.
            server.stop(0);
        }
    }

    @Test
    public void downloadReportsItsSpeedAndPasses() throws Exception {
        // 2900 bytes after a 1.5 s stall: about 1.9 KB/s, which shows as 1 KB/S.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The declared length matches the body sent after the pause, so the download succeeds only
        // after the stall.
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
        task.destroyTask();
        task.join(5000);
        assertEquals(Const.SUCCESS, CurrentSP.get().getTaskResult(Const.NET));
        String last = callBack.messages.get(callBack.messages.size() - 1);
        // The first speed field of the last message must read 1KB/S.
        assertTrue(last, last.startsWith("上行：1KB/S"));
    }

    @Test
    public void aBrokenDownloadIsRetriedFromZeroWithOneSampler() throws Exception {
        // The first answer breaks off after 1000 of its 2900 bytes; the retry's answer is whole.
        CountDownLatch retried = new CountDownLatch(1);
        CountDownLatch counted = new CountDownLatch(1);
        try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                for (int attempt = 1; attempt <= 2; attempt++) {
                    try (Socket socket = listener.accept()) {
                        // Consumes the request before replying; its content is not checked.
                        socket.getInputStream().read(new byte[8192]);
                        OutputStream out = socket.getOutputStream();
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 2900\r\n\r\n".getBytes("US-ASCII"));
                        if (attempt == 1) {
                            out.write(new byte[1000]);
                            Thread.sleep(200);
                            // A zero linger time makes the close reset the connection, so the
                            // client sees a broken stream after 1000 of the 2900 bytes.
                            socket.setSoLinger(true, 0);
                        } else {
                            retried.countDown();
                            // Holds the retry's body until the sampler threads have been counted,
                            // so the count is taken while the download is in progress.
                            counted.await();
                            out.write(new byte[2900]);
                        }
                    } catch (Exception e) {
                        // Any failure ends the server thread; a missing retry then shows up as the
                        // latch wait timing out.
                        return;
                    }
                }
            }).start();
            Const.NET_TEST_URL = "http://127.0.0.1:" + listener.getLocalPort() + "/file";
            RecordingCallBack callBack = new RecordingCallBack();
            NetTestTask task = new NetTestTask(callBack);
            task.startTest();

            assertTrue(retried.await(10, TimeUnit.SECONDS));
            // Gives the retry's threads time to start before they are counted.
            Thread.sleep(200);
            long samplers = Thread.getAllStackTraces().keySet().stream()
                    .filter(thread -> thread instanceof NetTestTask.GetInfoThread).count();
            // Released before the assertion, so a failed count does not leave the server thread
            // blocked.
            counted.countDown();
            assertEquals(1, samplers);
            assertTrue(Clock.advanceUntil(() -> callBack.finished.containsKey(Const.NET), 10000));
            task.destroyTask();
            task.join(5000);
            assertEquals(Const.SUCCESS, CurrentSP.get().getTaskResult(Const.NET));
        }
    }

    @Test
    public void unreachableUrlReportsZeroSpeedAndStopEndsTheRetries() throws Exception {
        // Port 1 on the loopback address has no listener, so every connection attempt fails.
        Const.NET_TEST_URL = "http://127.0.0.1:1/file";
        RecordingCallBack callBack = new RecordingCallBack();
        NetTestTask task = new NetTestTask(callBack);
        task.startTest();
        assertTrue(Clock.advanceUntil(() -> !callBack.messages.isEmpty(), 5000));
        // A failed connection still produces a sample, with both speeds at zero.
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
