/*
 * Stand-in for the ichano rvs viewer SDK's login state (see Viewer).
 */
package com.ichano.rvs.viewer.constant;

public enum LoginState {
    CONNECTED,
    DISCONNECT
}
