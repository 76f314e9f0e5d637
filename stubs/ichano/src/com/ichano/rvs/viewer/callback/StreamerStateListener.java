/*
 * Stand-in for the ichano rvs viewer SDK's streamer state listener (see Viewer).
 */
package com.ichano.rvs.viewer.callback;

import com.ichano.rvs.viewer.constant.StreamerConfigState;
import com.ichano.rvs.viewer.constant.StreamerPresenceState;

public interface StreamerStateListener {

    void onStreamerPresenceState(long cid, StreamerPresenceState state);

    void onStreamerConfigState(long cid, StreamerConfigState state);
}
