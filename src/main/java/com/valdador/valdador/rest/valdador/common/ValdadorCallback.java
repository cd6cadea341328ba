/*
 * Declares no members of its own, so subclasses implement Retrofit's success and failure methods
 * themselves.
 */
package com.valdador.valdador.rest.valdador.common;

import retrofit.Callback;

public abstract class ValdadorCallback<T> implements Callback<T> {

}
