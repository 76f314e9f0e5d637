/*
 * Stand-in for the ichano rvs viewer SDK's streamer presence (see Viewer).
 */
package com.ichano.rvs.viewer.constant;

public enum StreamerPresenceState {
    CANUSE,
    ONLINE,
    OFFLINE
}
