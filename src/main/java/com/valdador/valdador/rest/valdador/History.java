/*
 * Fetches the history list asynchronously as product summaries inside a HistoryWrapper.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.wrapper.HistoryWrapper;

import retrofit.Callback;
import retrofit.http.GET;

public interface History {

    @GET("/history")
    void get(Callback<HistoryWrapper> callback);
}
