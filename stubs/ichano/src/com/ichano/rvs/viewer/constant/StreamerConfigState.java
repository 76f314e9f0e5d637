/*
 * Stand-in for the ichano rvs viewer SDK's streamer configuration state. The stand-in never
 * reports one; the type exists because StreamerStateListener names it.
 */
package com.ichano.rvs.viewer.constant;

public enum StreamerConfigState {
}
