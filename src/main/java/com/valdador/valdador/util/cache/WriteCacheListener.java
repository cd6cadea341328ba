/*
 * Reports the outcome of a cache write; both methods receive the object that was being written.
 */
package com.valdador.valdador.util.cache;

import java.io.IOException;

public interface WriteCacheListener<T> {
    public void onSuccess(T object);
    public void onIOException(T object, IOException e);
}
