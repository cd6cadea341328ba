/*
 * Reads and replaces the preference list. update PUTs a list of integer ids and receives a
 * PreferencesWrapper, the same type that get returns.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.wrapper.PreferencesWrapper;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;

public interface Preferences {

    @GET("/preferences")
    void get(Callback<PreferencesWrapper> callback);

    @PUT("/preferences")
    void update(@Body Params body, Callback<PreferencesWrapper> callback);

    class Params {
        /**
         * Serialized under the key preferences; an empty list is still sent as a JSON array.
         */
        public List<Integer> preferences;

        public Params(List<Integer> preferences) {
            this.preferences = preferences;
        }
    }
}
