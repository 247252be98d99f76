package com.mellelia.jackpot.social.invitation;

/**
 * Thrown when no app handles a share of the given package and type, so the caller can fall back.
 */
public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}
