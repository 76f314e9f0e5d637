/*
 * Carries one flag to listeners after a car list load; the flag is set at construction and stays
 * publicly writable.
 */
package com.tordalia.oxygen.event;

/** The car list was loaded; isCarHasChange when the user picked another car. */
public class UpdateCarInfoFirstEvent {
    public boolean isCarHasChange;

    public UpdateCarInfoFirstEvent(boolean isCarHasChange) {
        this.isCarHasChange = isCarHasChange;
    }
}
