/*
 * Collects debug entries built through LogEntry and appends them as length-prefixed protobuf
 * records to a file in the cache directory, with all file work posted to one handler thread.
 * Logging begins with startLogging, which reopens an existing file or starts a new one; until it
 * has run on the log thread, enabled is false and new entries ignore every call. After each write,
 * the file is rotated once it is over an hour old or larger than 40,000 bytes. The rotated file is
 * then uploaded in the background, and failed uploads are retried with a growing delay. The static
 * fields are shared by the calling threads, the log thread and the upload task.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.format.DateUtils;

import cmn.AppServices;
import cmn.BackgroundTask;
import cmn.ContextHolder;
import cmn.ErrorReporter;
import cmn.Preconditions;
import cmn.RetrievalStats;
import cmn.ServerConfig;
import com.zalnonex.proto.debuglog.DebugLogProto.DebugLogEntry;
import com.zalnonex.proto.debuglog.DebugLogProto.DebugLogRequest;
import com.zalnonex.proto.debuglog.DebugLogProto.DebugLogResponse;
import com.zalnonex.proto.debuglog.DebugLogProto.EntryType;
import com.zalnonex.proto.debuglog.DebugLogProto.IntKey;
import scm.ServerException;
import scm.net.ServerConnection;
import scm.proto.messages.Payload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Class for debug logging, writing data into a file (in cache dir).
 */
public final class DebugLog {

    /**
     * Maps the three Preconditions levels to entry types; any other level passes a null type on to
     * newEntry.
     */
    static final class PreconditionHandler implements Preconditions.Handler {
        @Override
        public void onFailure(int errorLevel, String message) {
            EntryType targetType = null;
            if (errorLevel == Preconditions.Level.FATAL) {
                targetType = EntryType.PRECONDITION_FATAL;
            } else if (errorLevel == Preconditions.Level.WARN) {
                targetType = EntryType.PRECONDITION_WARN;
            } else if (errorLevel == Preconditions.Level.DEBUG) {
                targetType = EntryType.PRECONDITION_DEBUG;
            }
            // The entry name is fixed, and the failure message goes into the text field.
            newEntry(targetType, "precondition").putString(message).log();
        }
    }

    /**
     * Holds, for each thread, the entry that has been created but not yet logged, so that the next
     * constructor call can flush one that was forgotten.
     */
    private static ThreadLocal<LogEntry> currentEntry = new ThreadLocal<>();
    /**
     * Written on the log thread and read by every thread that creates an entry.
     */
    private static volatile boolean enabled;
    /**
     * Both file fields are set once by initLog; the rotated file holds a log that is waiting to be
     * uploaded.
     */
    private static File logFile;
    private static File rotatedLogFile;
    private static HandlerThread logThread;
    private static Handler logHandler;
    /** Start time of the current log file. In milliseconds, from {@link System#currentTimeMillis()}. */
    private static volatile long lastLogTime;
    /**
     * Together with retryCount, this gives a linear backoff between rotation attempts, adding 30
     * seconds for each attempt made since the last successful upload.
     */
    private static long lastRotateTime;
    private static long retryCount;
    /**
     * Keeps init from replacing the callbacks a second time.
     */
    private static volatile boolean callbacksRegistered;
    /**
     * Set by the first initLog that finds a context, so that later sends skip straight past
     * initLog.
     */
    private static volatile boolean initialized;

    public static LogEntry newEntry(EntryType type, String message) {
        return new LogEntry(type, message);
    }

    /**
     * Clears enabled first, so entries created afterwards are inert and writes already queued are
     * dropped by the check in sendEntry.
     */
    public static void deleteLogFiles() {
        enabled = false;
        if (logFile != null) {
            logFile.delete();
        }
        if (rotatedLogFile != null) {
            rotatedLogFile.delete();
        }
    }

    /**
     * Logs a text message.
     *
     * @deprecated Use {@link #newEntry}.
     */
    @Deprecated
    public static void logMessage(String message) {
        newEntry(EntryType.UNDEFINED, message).log();
    }

    /**
     * Logs an exception. The exception is not serialized; only its message is sent along.
     */
    public static void logException(String message, Throwable e) {
        // Only the throwable's message is stored, as the entry text; no stack trace is recorded.
        newEntry(EntryType.PROBLEM, message).putString(e.getMessage()).log();
    }

    /**
     * Registers the precondition and retrieval callbacks.
     */
    public static synchronized void init() {
        if (callbacksRegistered) {
            // Callbacks are registered only once.
            return;
        }
        callbacksRegistered = true;
        // Replaces any handler and listener set elsewhere, so precondition failures and retrievals
        // flow into this log.
        Preconditions.handler = new PreconditionHandler();
        RetrievalStats.listener = new RetrievalStats.Listener() {
            @Override
            public void onRetrieved(long timeTaken, int mapSize) {
                // The time is cast to int, so a long value outside the int range is truncated.
                newEntry(EntryType.APPHANDLING, "retrieved")
                        .putInt(IntKey.TIME, (int) timeTaken)
                        .putInt(IntKey.TRACKING_MAP_SIZE, mapSize)
                        .log();
            }
        };
    }

    /**
     * File access is posted to the log thread, so enabled only turns true later; a second call
     * before then posts another initLog.
     */
    public synchronized static void startLogging(final String reason) {
        if (enabled) {
            return;
        }
        init();
        ensureHandler();
        logHandler.post(new Runnable() {
            public void run() {
                initLog(false, reason);
            }
        });
    }

    /**
     * Opens the existing log file or, when not called from sending, starts a new one.
     */
    private static void initLog(boolean fromSend, String reason) {
        // A send only opens the log if no initLog has run yet; startLogging always proceeds.
        if (fromSend && initialized) {
            return;
        }
        Context context = ContextHolder.context;
        // Without a context, initialized stays false, so the next send tries again.
        if (context == null) {
            return;
        }
        // Marked before the package check, so apps outside the list do not repeat the check on
        // every send.
        initialized = true;
        // Debug logging is only done for these apps.
        if (!"com.example.colorapp".equals(context.getPackageName())
                && !"com.example.promoapp".equals(context.getPackageName())
                && !"com.example.squareapp".equals(context.getPackageName())
                && !"com.example.cameraapp".equals(context.getPackageName())) {
            return;
        }

        if (logFile == null) {
            logFile = new File(context.getCacheDir(), "ab_dl");
            rotatedLogFile = new File(context.getCacheDir(), "ab_dls");
        }
        // The existing file is read in the same varint-length-prefixed form that writeEntry uses,
        // and only its first record is parsed.
        if (logFile.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(logFile);
                com.google.protobuf.CodedInputStream codedInputStream =
                        com.google.protobuf.CodedInputStream.newInstance(inputStream);
                byte[] logBytes = codedInputStream.readByteArray();
                DebugLogEntry existing = DebugLogEntry.parseFrom(logBytes);
                // The first record's time becomes the file's start time, so the one-hour rotation
                // is measured from when this file began.
                lastLogTime = existing.timeMillis;
                // Must be set before newEntry, because the LogEntry constructor returns an inert
                // entry while logging is disabled.
                enabled = true;
                newEntry(EntryType.DEBUG, "reopen_log")
                        .putString(reason)
                        .putInt(IntKey.BUILD_TIME, 20190121)
                        .log();
                return;
            } catch (Exception ignored) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached only if reading or parsing failed; the unreadable file is dropped and a new
            // log can start below.
            logFile.delete();
        }
        // A send never starts a new log, and an already enabled log keeps its start time.
        if (enabled || fromSend) {
            return;
        }
        lastLogTime = System.currentTimeMillis();
        enabled = true;
        newEntry(EntryType.DEBUG, "new_log")
                .putString(reason)
                .putInt(IntKey.BUILD_TIME, 20190121)
                .log();
    }

    /**
     * Synchronized so that ensureHandler creates only one thread; entries posted to the single
     * looper are written in the order they were posted.
     */
    private synchronized static void sendEntry(final DebugLogEntry.Builder entry) {
        ensureHandler();
        logHandler.post(new Runnable() {
            public void run() {
                initLog(true, "from_send");
                // Checked again on the log thread, because deleteLogFiles or a failed write may
                // have cleared the flag after the entry was queued.
                if (enabled) {
                    writeEntry(entry);
                }
            }
        });
    }

    private static void writeEntry(DebugLogEntry.Builder entry) {
        try {
            DebugLogEntry logEntry = entry.build();
            if (logEntry.intValues.size() > 0) {
                // The text is built but not used.
                new StringBuilder().append(logEntry.toString()).append("\n")
                        .append(Collections.unmodifiableMap(logEntry.intValues));
            }
            byte[] serialized = logEntry.toByteArray();
            // Opens in append mode, so the file grows as a sequence of delimited records.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            try {
                com.google.protobuf.CodedOutputStream codedOutputStream =
                        com.google.protobuf.CodedOutputStream.newInstance(fos);
                codedOutputStream.writeByteArrayNoTag(serialized);
                codedOutputStream.flush();
            } finally {
                fos.close();
            }
            // For example, a write that brings the file to 40,001 bytes triggers rotation even if
            // the file is less than an hour old.
            if (System.currentTimeMillis() - lastLogTime > DateUtils.HOUR_IN_MILLIS
                    || logFile.length() > 40L * 1000L) {
                rotateLogFile();
            }
        } catch (Exception ex) {
            // Any failure drops the current file and disables logging until startLogging runs
            // again.
            ErrorReporter.report(ex, "Exception during logging");
            logFile.delete();
            enabled = false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Not synchronized itself; its callers, startLogging and sendEntry, hold the class lock.
     */
    private static void ensureHandler() {
        if (logHandler == null) {
            logThread = new HandlerThread("abl");
            logThread.start();
            logHandler = new Handler(logThread.getLooper());
        }
    }

    private static synchronized void rotateLogFile() {
        // If rotation is skipped here, the file keeps growing, and the check runs again after
        // every later write.
        if (logFile == null
                || AppServices.instance == null
                || !SdkSettings.isUploadAllowed()) {
            return;
        }

        // Example: after three attempts without a successful upload, the next attempt must wait
        // 90,000 ms after the previous one; with retryCount at zero there is no wait.
        if (SystemClock.elapsedRealtime() < lastRotateTime + retryCount * 30000) {
            // Backoff when retrying rotation
            return;
        }

        lastRotateTime = SystemClock.elapsedRealtime();
        // Counted before the upload starts; only a successful upload resets it.
        retryCount++;

        try {
            // Move the current log aside, so that new entries go to a fresh file. While an unsent
            // rotated file remains, the current log is kept and that file is sent again instead.
            if (!rotatedLogFile.exists()) {
                // If the rename does not happen, the rotated file is missing and the read below
                // returns early.
                logFile.renameTo(rotatedLogFile);
            }
            // The start time is reset even when the rename is skipped, so the one-hour check
            // restarts from now.
            lastLogTime = System.currentTimeMillis();
        } catch (Exception ignored) {
        }

        try {
            if (!rotatedLogFile.exists()) {
                return;
            }
            // The whole rotated file is read into memory, so it can stay on disk until the server
            // accepts it.
            FileInputStream inputStream = new FileInputStream(rotatedLogFile);
            final com.google.protobuf.ByteString logData;
            try {
                logData = com.google.protobuf.ByteString.readFrom(inputStream);
            } finally {
                inputStream.close();
            }
            // The upload runs off the log thread, and it also writes the backoff fields when it
            // resets them.
            BackgroundTask.execute(new Runnable() {
                public void run() {
                    ServerConfig.Builder clientBuilder = ServerConfig.forHosts(
                            "https://tracker-b.stats.example,https://tracker-c.stats.example");
                    clientBuilder.path = "/api/stats?action=";
                    clientBuilder.prefKey = "server_debuglog";
                    clientBuilder.port = 8112;
                    clientBuilder.secure = true;
                    ServerConfig client = clientBuilder.build();
                    ServerConnection connection = new ServerConnection(client);
                    DebugLogRequest.Builder builder = DebugLogRequest.newBuilder();
                    builder.setLogData(logData);
                    builder.setClientInfo(ClientIdentity.getInstance().toProto(false, null));
                    try {
                        connection.call(builder.build(), "dlreq",
                                DebugLogResponse.getDefaultInstance());
                        // On success, the backoff is cleared, so the next rotation can happen at
                        // once and move the current log aside.
                        rotatedLogFile.delete();
                        lastRotateTime = 0;
                        retryCount = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            // A read failure discards the pending upload and disables logging.
            ErrorReporter.report(ex, "Exception reading log file");
            rotatedLogFile.delete();
            enabled = false;
        }
    }

    /**
     * Built while logging is disabled, an entry ignores all put calls and log(). Each entry has to
     * end with log().
     */
    public static final class LogEntry {
        /**
         * Null when logging was off at creation or after log() has run; every put method checks
         * it.
         */
        private DebugLogEntry.Builder entry;

        private LogEntry(EntryType type, String message) {
            if (!enabled) {
                return;
            }
            DebugLogEntry.Builder builder = DebugLogEntry.newBuilder();
            long elapsedRealTime = SystemClock.elapsedRealtime();
            builder.setTimeMillis(System.currentTimeMillis());
            builder.setElapsedRealtime(elapsedRealTime);
            builder.setType(type);
            builder.setName(message);
            entry = builder;
            // A previous entry on this thread that was never logged gets a marker appended to its
            // text and is logged before this one becomes current.
            DebugLog.LogEntry prevEntry = DebugLog.currentEntry.get();
            if (prevEntry != null) {
                prevEntry.entry.setText(prevEntry.entry.getText() + " -- forgotten log()");
                prevEntry.log();
            }
            DebugLog.currentEntry.set(this);
        }

        public LogEntry putInt(IntKey key, int value) {
            if (entry != null) {
                entry.putIntValue(key.value, value);
            }
            return this;
        }

        public LogEntry putTimestamps(Iterable<Long> values) {
            if (entry != null && values != null) {
                entry.addAllTimestamps(values);
            }
            return this;
        }

        public LogEntry putString(String value) {
            if (entry != null) {
                // Replaces any earlier text, so only the last putString call on an entry is kept.
                entry.setText(value);
            }
            return this;
        }

        public LogEntry putMessage(Payload message) {
            if (entry != null) {
                entry.setPayload(message);
            }
            return this;
        }

        /**
         * Clearing the builder makes any further log() call a no-op and releases this thread's
         * slot for the next entry.
         */
        public void log() {
            if (entry != null) {
                sendEntry(entry);
                entry = null;
                DebugLog.currentEntry.remove();
            }
        }
    }
}
