/*
 * Base for analytics adapters; each instance subscribes to the event bus when built.
 */
package com.valdador.valdador.analytics;

import com.valdador.valdador.util.ValdadorBus;

public class AnalyticsAdapter {

    protected AnalyticsAdapter() {
        ValdadorBus.getInstance().register(this);
    }
}
