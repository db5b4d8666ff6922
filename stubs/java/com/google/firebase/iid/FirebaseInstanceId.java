// Plain stand-in, not a rebuild: Firebase's instance id: a random id made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String mId = UUID.randomUUID().toString();
    private final long mCreationTime = System.currentTimeMillis();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return mId;
    }

    public long getCreationTime() {
        return mCreationTime;
    }
}
