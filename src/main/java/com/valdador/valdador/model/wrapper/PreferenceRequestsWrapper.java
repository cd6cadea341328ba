/*
 * Response body of PreferenceRequests.get, listing PreferenceModel entries under
 * preferenceRequests.
 */
package com.valdador.valdador.model.wrapper;

import com.valdador.valdador.model.PreferenceModel;

import java.io.Serializable;
import java.util.List;

public class PreferenceRequestsWrapper implements Serializable {
    public List<PreferenceModel> preferenceRequests;
}
