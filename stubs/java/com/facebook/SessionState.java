package com.facebook;

/**
 * Stand-in for the Facebook SDK's session states, in the order a session goes through them.
 */
public enum SessionState {
    CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
