/*
 * Appends timestamped text lines to a per-day file in an "Alarm" directory on external storage,
 * doing the disk work on a shared thread pool so the caller returns at once. writeLog formats the
 * line and submits a task; the task calls createLogFile, which makes sure the directory and
 * today's file exist, then opens the file in append mode. The two static date formatters are
 * shared by all pool threads, so each is used only under its own lock. Tasks run on several
 * threads at once, so lines can land out of call order.
 */
package com.hd.patrolsdk.utils.log;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 保存LOG文件
 */
public class FileLog {

    private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat SDF2 = new SimpleDateFormat("yyyy-MM-dd");
    //获取外存储卡路径
    private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String BASE_DIR = "Alarm";
    /**
     * Pool size is twice the core count, e.g. 4 cores give 8 worker threads.
     */
    private static final ExecutorService EXE = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);//cpu数量的两倍

    public static final void writeLog(final String log) {
        EXE.submit(new Runnable() {
            @Override
            public void run() {
                String time;
                //SimpleDateFormat不是线程安全的
                synchronized (SDF) {
                    time = SDF.format(new Date());
                }
                // The result looks like "[14:03:05]-->message".
                String txt = String.format("[%s]-->%s", time, log);//时间-->日志
                BufferedWriter writer = null;
                try {
                    File file = createLogFile();//创建一个日志文件
                    // Append mode keeps earlier lines of the same day's file.
                    writer = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(file.getAbsoluteFile(), true)));//放数据内存
                    writer.write(txt);
                    writer.newLine();
                } catch (IOException e) {
                    // The line is dropped and the caller is not told.
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();//将内存写到文件中
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private static final File createLogFile() throws IOException {
        //创建日志目录
        String basePath = new StringBuilder(SDCARD_PATH).append(File.separator).append(BASE_DIR).toString();
        File baseDir = new File(basePath);
        // If the directory cannot be made, createNewFile throws an IOException, which writeLog
        // catches.
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        String date;
        synchronized (SDF2) {
            date = SDF2.format(new Date());
        }
        // There is one file per calendar day, named in the yyyy-MM-dd pattern plus ".txt".
        String filePath =new StringBuilder(SDCARD_PATH).append(File.separator).append(BASE_DIR).append(File.separator).append(date).append(".txt").toString();
        File file = new File(filePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}
