/*
 * Holds the points task a reply reports as completed: its name, its key and the points it is
 * worth.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** A points task that the request completed; null when none was. */
public class CompleteTaskBean extends OFBaseBean {
    public PointsTask pointsTask;

    public static class PointsTask {
        public String name;
        public int points;
        public String key;
    }
}
