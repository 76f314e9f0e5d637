/*
 * Stand-in for the ichano rvs viewer SDK's session state between viewer and streamer (see Viewer).
 */
package com.ichano.rvs.viewer.constant;

public enum RvsSessionState {
    CONNECTED,
    DISCONNECTED
}
