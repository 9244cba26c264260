package com.fr.stable.os;

import java.util.Locale;

/**
 * The operating system this JVM runs on, read from the "os.name" system property.
 */
public class OperatingSystem {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

    public static boolean isMacos() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }
}
