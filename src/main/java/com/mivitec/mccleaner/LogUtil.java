package com.mivitec.mccleaner;

import com.mojang.logging.LogUtils;

import javax.annotation.Nullable;

import org.slf4j.Logger;

/**
 * A thin wrapper over one SLF4J logger. The single-argument overloads log the message unformatted,
 * so braces inside tag strings are not treated as placeholders.
 */
public class LogUtil
{
    private static final Logger log = LogUtils.getLogger();

    /**
     * Prints a message to the log file
     * @param msg message to print
     */
    public static void info(String msg)
    {
        log.info(msg);
    }

    /**
     * Prints a message to the log file with placeholder {}
     * @param msg message to print
     * @param obj elements to be put into {}
     */
    public static void info(String msg, @Nullable Object... obj)
    {
        log.info(msg, obj);
    }

    public static void warn(String msg) {
        log.warn(msg);
    }

    public static void warn(String msg, @Nullable Object... obj) {
        log.warn(msg, obj);
    }

    public static void error(String msg)
    {
        log.error(msg);
    }

    public static void error(String msg, @Nullable Object... obj)
    {
        log.error(msg, obj);
    }

}
