package com.tordalia.oxygen.event;

/** A button of the action bar was tapped. */
public class UpdateVche {
}
