/*
 * Offers static debugging helpers that share class-level state: a stopwatch started by startTimer
 * and read by elapsedSeconds, timestamped error-level logging, a helper that appends lines to a
 * text file in the public pictures directory, and broadcasts that carry a debug message or a stop
 * signal. The stopwatch keeps a single start time for the whole process, so a second startTimer
 * call resets it for every caller, and calling elapsedSeconds before any startTimer measures from
 * zero.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugTimer {
    /**
     * Holds the System.nanoTime reading taken by startTimer and is zero until startTimer first
     * runs.
     */
    private static long startTimeNanos;
    private static final String LOG_TAG = "UtilsTimer";

    public static void startTimer(){
        startTimeNanos = System.nanoTime();
    }

    /**
     * Reads the clock again and converts the difference, so the result counts seconds since the
     * most recent startTimer call.
     */
    public static float elapsedSeconds(){
        long currentTimeNanos = System.nanoTime();
        return nanosToSeconds(currentTimeNanos- startTimeNanos);
    }

    /**
     * Divides in float, so for example 1500000000 ns gives 1.5 s; float keeps about seven
     * significant digits, so very long spans lose sub-millisecond detail.
     */
    public static float nanosToSeconds(long nanoInput){
        float seconds = nanoInput;
        return seconds / 1000000000;
    }

    /**
     * Synchronized so only one thread formats and logs at a time; any exception while building or
     * logging the line is replaced by a fixed failure message.
     */
    public static synchronized void logWithTimestamp(Context appContext, String message){
        try {
            Log.e(LOG_TAG, currentTimestamp() + ": " + message);
        } catch (Exception e) {
            Log.e(LOG_TAG, "debugFailed");
        }
    }

    public static void logMessage(String message){
        logWithTimestamp(null, message);
    }

    public static final int generatedViewId = View.generateViewId();
    private static Context appContext;
    public static void setAppContext(Context applicationContext){
        appContext = applicationContext;
    }

    /**
     * Resolves the public pictures directory through reflection and unwraps
     * InvocationTargetException so the real cause propagates. It then appends the message with a
     * CRLF ending when Debug.txt exists, or creates the file otherwise. IOException is printed
     * rather than thrown.
     */
    private static void writeDebugFile(String message) throws Throwable {
        Time today = new Time();
        today.setToNow();
        try {
            Object[] arrObject = new Object[1];
            arrObject[0] = Class.forName("android.os.Environment").getField("DIRECTORY_PICTURES").get(null);
            try {
                Object[] arrObject2 = new Object[1];
                arrObject2[0] = arrObject[0];
                arrObject[0] = Class.forName("android.os.Environment").getMethod("getExternalStoragePublicDirectory", String.class).invoke(null, arrObject2);
            }
            catch (java.lang.reflect.InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
            File debugFile = new File((File) arrObject[0], "Debug.txt");
            FileWriter writer = null;
            try {
                boolean exists = ((Boolean)Class.forName("java.io.File").getMethod("exists", new Class[0]).invoke(debugFile, new Object[0])).booleanValue();
                if (exists) {
                    writer = new FileWriter(debugFile, true);
                } else {
                    writer = new FileWriter(debugFile);
                    try {
                        ((Boolean)Class.forName("java.io.File").getMethod("createNewFile", new Class[0]).invoke(debugFile, new Object[0])).booleanValue();
                    }
                    catch (java.lang.reflect.InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getCause();
                    }
                }
                writer.write(message + "\r\n");
                writer.flush();
                writer.close();
            }
            catch (java.lang.reflect.InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getCause();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * threads. On any exception it prints the trace and returns null, which logWithTimestamp
     * concatenates as the text null.
     */
    public static  String currentTimestamp(){
        try {
            Date date = new Date();
            SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formattedDate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final static String EXTRA_TEXT = "KEY_STRING";

    private static final String ACTION_DEBUG = "android.intent.action.RALTEDEX_DEBUG";
    private static final String ACTION_DEBUG_STOP = "android.intent.action.RALTEDEX_DEBUG_STOP";
    /**
     * Sends an implicit broadcast with the message stored under EXTRA_TEXT; receivers registered
     * for ACTION_DEBUG read it back with that key.
     */
    public static void sendDebugBroadcast(Context ctx, String msg){
        Intent intent = new Intent();
        intent.setAction(ACTION_DEBUG);
        intent.putExtra(EXTRA_TEXT, msg);
        ctx.sendBroadcast(intent);
    }

    /**
     * Carries no extras, so receivers can tell it apart from a message only by its action.
     */
    public static void sendDebugStopBroadcast(Context ctx){
        Intent intent = new Intent();
        intent.setAction(ACTION_DEBUG_STOP);
        ctx.sendBroadcast(intent);
    }
}
