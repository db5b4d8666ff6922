// Plain stand-in, not a rebuild: Firebase Storage's stream download.
package com.google.firebase.storage;

import java.io.InputStream;

public class StreamDownloadTask {
    private StreamDownloadTask() {}

    public static class TaskSnapshot {
        private final InputStream mStream;

        TaskSnapshot(InputStream stream) {
            mStream = stream;
        }

        public InputStream getStream() {
            return mStream;
        }
    }
}
