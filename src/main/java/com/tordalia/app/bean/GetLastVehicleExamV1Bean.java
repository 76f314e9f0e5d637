/*
 * Holds the last health check reply: the result type, the score and the carbon emission, all as
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** getLastVehicleExamV1: the car's last health check; examResultType "1" carries a score. */
public class GetLastVehicleExamV1Bean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String examResultType;
        public String examScore;
        public String carbonEmission;
    }
}
