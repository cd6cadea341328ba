/*
 * Analytics event for the application closing; it adds no fields, only its event name.
 */
package com.valdador.valdador.analytics.event.application;

import com.valdador.valdador.analytics.event.BaseEvent;

public class CloseEvent extends BaseEvent {

    @Override
    public String getName() {
        return "Close Application";
    }

}
