/*
 * Holds only the nested enum that BounceInterpolator switches on; OUT takes its default branch.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

/** Which end of an interpolation the easing applies to. */
public class EasingType {
    public enum Type {
        IN, OUT, INOUT
    }
}
