/*
 * Single-method callback for the car button; it takes no arguments.
 */
package com.tordalia.oxygen.interf;

/** Told when the action bar's car button is tapped. */
public interface IActionCarBtn {
    void onClick();
}
