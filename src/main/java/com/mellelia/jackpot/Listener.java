package com.mellelia.jackpot;

/**
 * Receives the resemara detection id and its ResemaraDetectionIdResultKind as an int.
 */
public interface Listener {
    void onReceived(String id, int kind);
}
