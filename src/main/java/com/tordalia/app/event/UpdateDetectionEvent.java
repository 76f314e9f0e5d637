/*
 * The score travels as a public, mutable String rather than a number.
 */
package com.tordalia.app.event;

/** Posted when the health check closes, with its score. */
public class UpdateDetectionEvent {
    public String score;

    public UpdateDetectionEvent(String score) {
        this.score = score;
    }
}
