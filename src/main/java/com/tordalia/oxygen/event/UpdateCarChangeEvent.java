package com.tordalia.oxygen.event;

/** The default car changed. */
public class UpdateCarChangeEvent {
}
