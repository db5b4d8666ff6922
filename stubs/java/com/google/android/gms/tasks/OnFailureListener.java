// Plain stand-in, not a rebuild: Google Play services' task listener.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
