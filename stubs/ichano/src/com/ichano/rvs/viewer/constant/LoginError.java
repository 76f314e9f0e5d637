/*
 * Stand-in for the ichano rvs viewer SDK's login error (see Viewer): NONE on success,
 * NOT_INITIALIZED when login() comes before init() and setLoginInfo().
 */
package com.ichano.rvs.viewer.constant;

public enum LoginError {
    NONE,
    NOT_INITIALIZED
}
