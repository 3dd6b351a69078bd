package com.seltaren.eezyandroidlib.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.seltaren.eezyandroidlib.database.dao.EezyErrorDao;
import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger of the platform: writes to logcat and, when LOG_IN_FILE is set, appends to the file
 * LOG_FILE in the directory LOG_DIR of the external storage. The error methods taking a Context
 * also store an {@link EezyError} row, sent later to the server by the error synchronizer.
 * The static settings are read at each call, because loggers are created before initLogger runs.
 */
public class Logger {

    /** Minimum level name: VERBOSE, DEBUG, INFO, WARN or ERROR (every level when unknown) */
    public static String LEVEL;

    /** Also write the log in a file */
    public static boolean LOG_IN_FILE;

    /** Directory of the log file, under the external storage */
    public static String LOG_DIR;

    /** Name of the log file */
    public static String LOG_FILE;

    private static final String[] LEVEL_NAMES = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR"};

    private final String mTag;

    private Logger(Class<?> clazz) {
        this.mTag = clazz.getSimpleName();
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }

    public void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public void debug(String message, Throwable t) {
        log(Log.DEBUG, message, t);
    }

    public void debug(Context context, String message) {
        log(Log.DEBUG, message, null);
    }

    public void info(String message) {
        log(Log.INFO, message, null);
    }

    public void warn(String message, PlatformException e) {
        log(Log.WARN, message, e);
    }

    public void error(String message, PlatformException e) {
        log(Log.ERROR, message, e);
    }

    /**
     * Logs the error and stores it as an {@link EezyError} with the code of the exception.
     */
    public void error(Context context, String message, PlatformException e) {
        log(Log.ERROR, message, e);
        try {
            EezyErrorDao.getInstance().createOrUpdate(new EezyError(message, getStackTrace(e),
                    e != null ? e.getCodeException() : 0));
        } catch (Exception ex) {
            // The database may not be ready (manager not initialised); the error stays in the log.
            Log.w(mTag, "Unable to store the error", ex);
        }
    }

    private static int minLevel() {
        if (LEVEL != null) {
            for (int i = 0; i < LEVEL_NAMES.length; i++) {
                if (LEVEL_NAMES[i].equalsIgnoreCase(LEVEL.trim())) {
                    return Log.VERBOSE + i;
                }
            }
        }
        return Log.VERBOSE;
    }

    private void log(int level, String message, Throwable t) {
        if (level < minLevel()) {
            return;
        }
        String msg = String.valueOf(message);
        switch (level) {
            case Log.DEBUG:
                Log.d(mTag, msg, t);
                break;
            case Log.INFO:
                Log.i(mTag, msg, t);
                break;
            case Log.WARN:
                Log.w(mTag, msg, t);
                break;
            default:
                Log.e(mTag, msg, t);
                break;
        }
        if (LOG_IN_FILE && LOG_DIR != null && LOG_FILE != null) {
            writeInFile(level, msg, t);
        }
    }

    private synchronized static void writeInFileLocked(String line) throws Exception {
        File directory = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, LOG_FILE);
        if (file.exists()) {
            // Empties the file once it is larger than the maximum size
            FileHelper.verifyLogFileSize(file);
        }
        PrintWriter writer = new PrintWriter(new FileWriter(file, true));
        try {
            writer.println(line);
        } finally {
            writer.close();
        }
    }

    private void writeInFile(int level, String message, Throwable t) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder line = new StringBuilder(date).append(' ')
                .append(LEVEL_NAMES[Math.min(level - Log.VERBOSE, LEVEL_NAMES.length - 1)])
                .append(' ').append(mTag).append(" - ").append(message);
        if (t != null) {
            line.append('\n').append(getStackTrace(t));
        }
        try {
            writeInFileLocked(line.toString());
        } catch (Exception e) {
            Log.w(mTag, "Unable to write in the log file", e);
        }
    }

    private static String getStackTrace(Throwable t) {
        if (t == null) {
            return null;
        }
        StringWriter stackTrace = new StringWriter();
        t.printStackTrace(new PrintWriter(stackTrace));
        return stackTrace.toString();
    }
}
