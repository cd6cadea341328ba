/*
 * Models a response body holding a status code and message, and converts a Retrofit error's body
 * into that shape.
 */
package com.valdador.valdador.rest.valdador.common;

import retrofit.RetrofitError;

public class BasicResponse {

    public Status status;

    public static BasicResponse extract(RetrofitError error) {
        return (BasicResponse) error.getBodyAs(BasicResponse.class);
    }

    public static class Status {

        public int code;

        public String message;

    }

}
