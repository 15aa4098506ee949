/*
 * Keeps a process-wide, in-memory trail of queue events as pairs of a description and a
 * millisecond timestamp. start clears the trail and turns recording on; stop turns it off but
 * keeps the entries for dump. Calls made while recording is off, or with a null description, are
 * dropped.
 */
package app.study.queue;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class QueueTrace {
    public static List<Pair<String,String>> entries = new ArrayList<>();
    public static boolean enabled = false;

    public static void recordAdjust(String desc) {
        record("adjustQueue:"+desc);
    }

    public static void record(String desc) {
        if (!enabled) {
            return;
        }
        if (desc==null) {
            return;
        }
        entries.add(new Pair<String,String>(desc,String.valueOf(System.currentTimeMillis())));
    }

    public static void recordNextQuestionFragment() {
        record("NextQuestionFragment");
    }

    public static void recordNextQuestion() {
        record("nextQuestion");
    }

    /**
     * Puts the number in the second slot, where other entries hold a timestamp, and accepts null.
     */
    public static void recordKpNum(String num) {
        if (!enabled) {
            return;
        }
        entries.add(new Pair<String,String>("kpNum",num));
    }
    public static void recordSaveProcess() {
        record("saveProcess");
    }

    /**
     * Joins each Pair's toString with no separator, and works whether or not recording is on.
     */
    public static String dump() {
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<entries.size();i++) {
            sb.append(entries.get(i).toString());
        }
        return sb.toString();
    }

    public static void start() {
        enabled = true;
        entries.clear();
    }

    public static void stop() {
        enabled = false;
    }
}
