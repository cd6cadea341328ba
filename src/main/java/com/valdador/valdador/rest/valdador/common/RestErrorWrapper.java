/*
 * Describes the body of an error response as a list of error records, which RestError reads.
 */
package com.valdador.valdador.rest.valdador.common;

import java.util.List;

public class RestErrorWrapper {

    public List<RestError> errors;

}
