/*
 * Lists the outcomes of a cache read: a value, nothing stored, or one of two kinds of failure.
 */
package com.valdador.valdador.util.cache;

import java.io.IOException;

public interface ReadCacheListener<T> {
    public void onSuccess(T object);
    public void onEmpty();
    public void onIOException(IOException e);
    public void onClassNotFoundException(ClassNotFoundException e);
}
