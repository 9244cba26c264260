package com.fr.general;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IOUtils {

    /**
     * Reads the stream to its end into a byte array.
     */
    public static byte[] inputStream2Bytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
