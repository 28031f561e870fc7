package com.peldelin.app;

/**
 * List of standard actions
 */
public enum ActionType {
    /**
     * Reordering these constants changes their ordinal() and the order of values().
     */
    SMS,
    EMAIL,
    ADD_CONTACT,
    ADD_EVENT,
    LOCAL_NOTIFICATION
}
