/*
 * Gzips a string's UTF-8 bytes entirely in memory; the class has no state.
 */
package com.fenvador.video.ui.fragment.screen.video;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** Compresses a page for the files endpoint, which takes it gzipped. */
public final class GZIPCompression {
    private GZIPCompression() { }

    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try block writes its trailer, so toByteArray
        // must run after the block for the output to be complete.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
