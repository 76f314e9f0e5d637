/*
 * Sorts fault items into five lists, one per system (power, chassis, body, generic network,
 * other). Each item is Serializable and carries a parameter name, value, penalty text and detail
 * text.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/** getVehicleExamEvent: the car's current fault items by system. */
public class VehicleExamBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<VehicleExam> power;
        public ArrayList<VehicleExam> chassis;
        public ArrayList<VehicleExam> body;
        public ArrayList<VehicleExam> genericNetwork;
        public ArrayList<VehicleExam> other;
    }

    public static class VehicleExam implements Serializable {
        public String paramName;
        public String paramValue;
        public String penaltyDesc;
        /**
         * A plain String field, not the outer Detail type.
         */
        public String detail;
    }
}
