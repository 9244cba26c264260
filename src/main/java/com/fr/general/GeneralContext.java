package com.fr.general;

import java.util.Locale;

/**
 * The context the program runs in.
 */
public class GeneralContext {

    /**
     * The current locale: the JVM's default one.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
