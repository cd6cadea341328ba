/*
 * Response body of Product.triggers; unlike the other wrappers, it is not Serializable.
 */
package com.valdador.valdador.model.wrapper;

import com.valdador.valdador.model.TriggerModel;

import java.util.List;

public class TriggersWrapper {
    public List<TriggerModel> triggers;
}
