/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes each crash's time
 * and stack trace to a new file in the app's files directory. It then passes the exception to the
 * handler that was installed before it. init must run first, because the file location comes from
 * the stored context.
 */
package com.welrevan.pangxie.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获未处理的异常：写入应用 files 目录下的崩溃文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Skipping a second install keeps mDefaultHandler from pointing at this handler, which
        // would make it call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        // Adding the millisecond clock keeps two crashes in the same second from sharing a file.
        File file = new File(mContext.getFilesDir(), "crash-" + time + "-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println(time);
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when writing the file failed, so the earlier handler still sees every
        // crash.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
