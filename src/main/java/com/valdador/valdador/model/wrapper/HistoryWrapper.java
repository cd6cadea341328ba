/*
 * Response body of History.get, holding product summaries under the key history.
 */
package com.valdador.valdador.model.wrapper;

import com.valdador.valdador.model.ProductBasicModel;

import java.io.Serializable;
import java.util.List;

public class HistoryWrapper implements Serializable {
    public List<ProductBasicModel> history;
}
