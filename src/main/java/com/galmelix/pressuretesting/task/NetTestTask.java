package com.galmelix.pressuretesting.task;

import android.os.Message;
import android.util.Log;

import com.galmelix.pressuretesting.interf.CallBack;
import com.galmelix.pressuretesting.utils.Const;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * One thread downloads a file and counts bytes; a second thread reports speed once a second
 * through message 291 to this task's handler.
 */
public class NetTestTask extends BaseTask {
    private static final String TAG = "Aging:DdrTestTask";
    private volatile boolean flag;
    private Info info;

    public NetTestTask() {
        super("net");
    }

    public NetTestTask(CallBack callBack) {
        super("net", callBack);
    }

    @Override
    public void startTest() {
        super.startTest();
        info = new Info();
        flag = true;
        startDownload();
    }

    /**
     * Counts from zero and starts a downloader and its sampler. The totalByte value of 1024 holds
     * only until DownloadThread replaces it with the content length. If no length is given, that
     * value is -1, and the sampling loop then ends at once.
     */
    private void startDownload() {
        info.hadfinishByte = 0;
        info.speed = 0;
        info.totalByte = 1024;

        new DownloadThread().start();
        new GetInfoThread().start();
    }

    @Override
    public void stopTest() {
        super.stopTest();
        // Both worker threads check the flag on each loop pass.
        flag = false;
    }

    @Override
    public void processMessage(Message message) {
        super.processMessage(message);
        switch (message.what) {
            case 291:
                Log.e("-----", "----" + message.arg1 + "KB/S---" + message.arg2 + "KB/S");
                if (mCallBack != null) {
                    mCallBack.updateMessage(taskName, "上行：" + message.arg1 + "KB/S    下行：" + message.arg2 + "KB/S");
                }

                break;
            case 0x10 << 4:
                // The whole file was downloaded.
                pass();
                break;
        }

    }

    class GetInfoThread extends Thread {
        @Override
        public void run() {
            double sum_speed = 0.0;
            int ave_speed = 0;
            double count = 0.0;
            try {
                // The loop stops once the byte count reaches the total or the flag is cleared; a
                // run of 2.5 s gives about 2 samples.
                while (info.hadfinishByte < info.totalByte && flag) {
                    Thread.sleep(1000);

                    sum_speed = sum_speed + info.speed;
                    count = count + 1;
                    ave_speed = (int) (sum_speed / count);

                    Log.e("Test", "cur_speed:" + info.speed / 1024 + "KB/S ave_speed:" + ave_speed / 1024);

                    //获得一条空消息
                    Message msg = new Message();
                    //用arg1和arg2携带整型
                    msg.arg1 = (int) info.speed / 1024;
                    // arg1 is the current speed and arg2 the running average. For example, speeds
                    // of 2048 and 4096 B/s give 2 and 3 KB/S.
                    msg.arg2 = ave_speed / 1024;
                    //用what区分消息请求
                    msg.what = 291;
                    //发送给任务的 Handler
                    mHandler.sendMessage(msg);
                }
                //判断是否下载完成
                if (info.hadfinishByte == info.totalByte && flag) {
                    // 通知任务的 Handler 下载完成
                    mHandler.sendEmptyMessage(0x10 << 4);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DownloadThread extends Thread {
        @Override
        public void run() {
            InputStream iStream = null;

            try {
                //创建一个URL对象
                URL url = new URL(Const.NET_TEST_URL);
                //创建一个URL连接对象
                URLConnection connection = url.openConnection();
                //获取文件大小
                info.totalByte = connection.getContentLength();
                //获取输入流
                iStream = connection.getInputStream();
                long start_time = System.currentTimeMillis();
                //读取文件
                while (iStream.read() != -1 && flag) {
                    //统计已读取的字节数
                    info.hadfinishByte++;
                    long cur_time = System.currentTimeMillis();
                    if ((cur_time - start_time) == 0) {
                        info.speed = 1000;
                    } else {
                        info.speed = info.hadfinishByte * 1000.0 / (cur_time - start_time);
                    }

                }
                iStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("----hahahha", String.valueOf(e.getMessage()));
                // This attempt's sampler ends on the unknown length, and its stream is released.
                info.totalByte = -1;
                info.speed = 0;
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    //获得一条空消息
                    Message msg = new Message();
                    //用arg1和arg2携带整型
                    msg.arg1 = 0;
                    msg.arg2 = 0;
                    //用what区分消息请求
                    msg.what = 291;
                    //发送给任务的 Handler
                    mHandler.sendMessage(msg);
                    // On any error, the UI is sent zero speeds, and after 3 s a fresh downloader
                    // and sampler are started with the same Info object, counted from zero, until
                    // the task is stopped.
                    sleep(3000);
                    if (flag) {
                        startDownload();
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public class Info {
        public int totalByte;
        public int hadfinishByte;
        public double speed;
    }


}
