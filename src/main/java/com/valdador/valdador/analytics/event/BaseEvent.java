/*
 * Base for named analytics events, with helpers mapping booleans to "Yes"/"No"; only the exact
 * string "Yes" maps back to 1.
 */
package com.valdador.valdador.analytics.event;

public abstract class BaseEvent {

    public abstract String getName();

    public static String booleanToString(boolean bool) {
        return bool ? "Yes" : "No";
    }

    public static int stringToInt(String string) {
        return string.equals("Yes") ? 1 : 0;
    }
}
