/*
 * Holds the used car reply. Every detail, price, age and mileage included, arrives as a string and
 * is not parsed here.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** getSecondHandCar: one used car on sale and the dealer that sells it. */
public class SecondHandCarBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String carId, deptId, source, price, marketPrice, licenseDate, age, distanceRun,
                transmissionType, driveType, innerColor, producingArea, producingDate;
    }
}
