/*
 * A single instance that becomes the process-wide handler for uncaught exceptions once init runs.
 * It remembers the handler that was there before, writes each crash to a log file named by time,
 * and then passes the crash to that earlier handler.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写到 KPSuperSDK/Crash/ 下，再交给原来的处理器。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the handler does not hold an Activity for the life of
        // the process.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init more than once is harmless. Without this check, defaultHandler would point
        // to this handler and forwarding would call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // Null when no handler was installed before. The crash then ends here after it is logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        String root;
        // External storage is used when it is mounted, and the download cache directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory().toString();
        } else {
            root = Environment.getDownloadCacheDirectory().toString();
        }
        // Locale.US keeps the digits ASCII. There is one name per second, and FileWriter
        // truncates, so a second crash in the same second overwrites the first.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(root + File.separator + PayConstants.KP_CRASH_PATH + "crash-" + time + ".log");
        PrintWriter writer = null;
        try {
            // The result of mkdirs is not checked. If the directory cannot be made, FileWriter
            // throws and the catch below handles it.
            file.getParentFile().mkdirs();
            writer = new PrintWriter(new FileWriter(file));
            writer.println("package: " + mContext.getPackageName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("sdk: " + PayConstants.JAR_VERSION);
            ex.printStackTrace(writer);
        } catch (Exception e) {
            LogUtil.e("CrashHandler.saveCrashInfo: " + e.getMessage());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
