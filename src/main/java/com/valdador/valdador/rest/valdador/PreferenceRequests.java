/*
 * Reads the preference-request list and replaces it with a PUT of integer ids. get parses
 * PreferenceModel entries into a wrapper, while update returns only the raw Response, so no list
 * comes back.
 */
package com.valdador.valdador.rest.valdador;

import com.valdador.valdador.model.wrapper.PreferenceRequestsWrapper;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;

public interface PreferenceRequests {
    @GET("/preference-requests")
    void get(Callback<PreferenceRequestsWrapper> callback);

    @PUT("/preference-requests")
    void update(@Body Params body, Callback<Response> callback);

    class Params {
        /**
         * Integer ids, matching the int id of PreferenceModel, sent under the key
         * preferenceRequests.
         */
        public List<Integer> preferenceRequests;

        public Params(List<Integer> preferenceRequests) {
            this.preferenceRequests = preferenceRequests;
        }
    }
}
