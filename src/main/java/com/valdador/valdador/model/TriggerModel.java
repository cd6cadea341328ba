/*
 * One triggers entry: a preferenceName, goodForYou text and a list of notForYouTriggers strings.
 */
package com.valdador.valdador.model;

import java.io.Serializable;
import java.util.List;

public class TriggerModel implements Serializable {
    public String preferenceName;
    public String goodForYou;
    public List<String> notForYouTriggers;
}
