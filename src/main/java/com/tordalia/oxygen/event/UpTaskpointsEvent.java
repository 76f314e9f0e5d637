package com.tordalia.oxygen.event;

/** A points task was completed. */
public class UpTaskpointsEvent {
}
