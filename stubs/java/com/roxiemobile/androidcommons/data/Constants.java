// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.data;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface Constants {
    interface Charsets {
        Charset UTF_8 = StandardCharsets.UTF_8;
    }
}
