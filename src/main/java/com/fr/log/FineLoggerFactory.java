/*
 * Hands out one shared logger named "com.fr" that sends errors to java.util.logging at SEVERE,
 * with the exception attached.
 */
package com.fr.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands the program's log on to java.util.logging.
 */
public class FineLoggerFactory {

    private static final FineLogger LOGGER = new FineLogger(Logger.getLogger("com.fr"));

    public static FineLogger getLogger() {
        return LOGGER;
    }

    public static class FineLogger {

        private final Logger logger;

        private FineLogger(Logger logger) {
            this.logger = logger;
        }

        /**
         * Only errors can be logged, and each one carries a throwable.
         */
        public void error(String message, Throwable e) {
            logger.log(Level.SEVERE, message, e);
        }
    }
}
