/*
 * Callbacks a screen implements to learn how each posted request ended; InterruptNet names the
 * request by its thread name.
 */
package com.tordalia.network;

/** Receives the replies of the requests posted through {@link NetWorkHelp}, on the main thread. */
public interface NetWorkHelpInterf {
    void uiSuccess(OFNetMessage msg);

    void uiError(OFNetMessage msg);

    void uiFailure(OFNetMessage msg);

    void uiFinish(OFNetMessage msg);

    void InterruptNet(String threadName);
}
