/*
 * Turns a failed Retrofit call into a single error record by reading the response body as a list
 * of errors and keeping the first one.
 */
package com.valdador.valdador.rest.valdador.common;

import retrofit.RetrofitError;

public class RestError {

    public String code;
    public String message;

    /**
     * This method never returns null. A null error, an error without a response, or a body with no
     * errors all produce a placeholder whose code is "NULL".
     */
    public static RestError extract(RetrofitError error) {
        RestError e;
        if (isNull(error)) {
            e = new RestError();
            e.code = "NULL";
            e.message = "Null!";
        } else {
            RestErrorWrapper ew = (RestErrorWrapper) error.getBodyAs(RestErrorWrapper.class);
            if (ew != null && ew.errors != null && ew.errors.size() >= 1) {
                e = ew.errors.get(0);
            } else {
                e = new RestError();
                e.code = "NULL";
                e.message = "Null!";
            }
        }
        return e;
    }

    public static boolean isNull(RetrofitError error) {
        return error == null || error.getResponse() == null;
    }

}
