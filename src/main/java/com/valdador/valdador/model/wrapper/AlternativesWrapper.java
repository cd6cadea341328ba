/*
 * Gson target for a response that holds a list of product summaries under the key alternatives.
 */
package com.valdador.valdador.model.wrapper;

import com.valdador.valdador.model.ProductBasicModel;

import java.io.Serializable;
import java.util.List;

public class AlternativesWrapper implements Serializable {
    public List<ProductBasicModel> alternatives;
}
