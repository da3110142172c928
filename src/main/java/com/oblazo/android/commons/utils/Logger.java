package com.oblazo.android.commons.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects log lines and writes them to {@link Log} under one tag on {@link #flush()}.
 */
public class Logger {

    private final String tag;
    private final List<Integer> levels = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();

    public Logger(String tag, Context context) {
        this.tag = tag;
    }

    public void info(String message) {
        add(Log.INFO, message);
    }

    public void debug(String message) {
        add(Log.DEBUG, message);
    }

    public void error(String message) {
        add(Log.ERROR, message);
    }

    private synchronized void add(int level, String message) {
        levels.add(level);
        lines.add(message);
    }

    /**
     * Writes the collected lines at their levels and clears them.
     */
    public synchronized void flush() {
        for (int i = 0; i < lines.size(); i++) {
            Log.println(levels.get(i), tag, lines.get(i));
        }
        levels.clear();
        lines.clear();
    }

    public void send() {
        flush();
    }
}
