/*
 * Analytics event named "GCM Change" that records whether registration happened and the
 * registration id.
 */
package com.valdador.valdador.analytics.event;

public class GcmChangeEvent extends BaseEvent {

    public boolean registered;
    public String registrationId;

    public GcmChangeEvent(boolean registered, String registrationId) {
        this.registered = registered;
        this.registrationId = registrationId;
    }

    @Override
    public String getName() {
        return "GCM Change";
    }
}
