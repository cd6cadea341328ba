/*
 * Lets callers implement only onSuccess and onEmpty. Both kinds of read failure are logged and
 * then treated as an empty cache, so a corrupt file triggers the same fallback as a missing one.
 */
package com.valdador.valdador.util.cache;

import android.util.Log;

import java.io.IOException;

public abstract class SimpleReadCacheListener<T> implements ReadCacheListener<T> {

    private static final String TAG = SimpleReadCacheListener.class.getSimpleName();

    public void onIOException(IOException e) {
        onFailure(e);
    }

    public void onClassNotFoundException(ClassNotFoundException e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
        Log.e(TAG, e.getMessage());
        onEmpty();
    }
}
