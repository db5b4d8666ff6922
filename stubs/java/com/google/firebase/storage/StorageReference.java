// Plain stand-in, not a rebuild: Firebase Storage's object reference, read from the local folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class StorageReference {
    private final String mPath;

    StorageReference(String path) {
        mPath = path;
    }

    /** The object's bytes; fails when no folder is set or the file is not there. */
    public Task<StreamDownloadTask.TaskSnapshot> getStream() {
        TaskCompletionSource<StreamDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        String root = System.getProperty(FirebaseStorage.ROOT_PROPERTY);
        try {
            if (root == null) {
                throw new IOException("No storage folder set (" + FirebaseStorage.ROOT_PROPERTY + ")");
            }
            // The task completes before this returns, unlike Firebase, whose download runs in the
            // background.
            source.setResult(new StreamDownloadTask.TaskSnapshot(new FileInputStream(new File(root, mPath))));
        }
        catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
