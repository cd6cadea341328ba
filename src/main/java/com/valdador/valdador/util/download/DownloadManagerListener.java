/*
 * Delivers the result of a download-manager request: either the data or the Retrofit error.
 */
package com.valdador.valdador.util.download;

import retrofit.RetrofitError;

public interface DownloadManagerListener<T> {
    public void onSuccess(T data);
    public void onError(RetrofitError error);
}
