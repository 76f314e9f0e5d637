/*
 * Stand-in for the ichano rvs viewer SDK's login and session callback (see Viewer).
 */
package com.ichano.rvs.viewer.callback;

import com.ichano.rvs.viewer.constant.LoginError;
import com.ichano.rvs.viewer.constant.LoginState;
import com.ichano.rvs.viewer.constant.RvsSessionState;

public interface ViewerCallback {

    void onLoginResult(LoginState state, int progress, LoginError error);

    void onUpdateCID(long cid);

    void onSessionStateChange(long cid, RvsSessionState state);
}
