/*
 * Holds only a title for the marker it is attached to.
 */
package com.tordalia.app.bean;

/** What a map marker stands for. */
public class MarkObject {
    public String title;
}
