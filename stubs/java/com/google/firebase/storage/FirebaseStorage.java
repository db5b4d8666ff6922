// Plain stand-in, not a rebuild: Firebase Storage. Objects are read from a local folder named by the
// system property {@value #ROOT_PROPERTY}: gs://bucket/path is the file bucket/path below it.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static final String ROOT_PROPERTY = "firebase.storage.dir";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** Downloads are not retried here: a missing file fails at once. */
    public void setMaxDownloadRetryTimeMillis(long maxTransferRetryMillis) {
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a gs:// URL: " + url);
        }
        return new StorageReference(url.substring("gs://".length()));
    }
}
