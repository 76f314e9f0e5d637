/*
 * Carries the product id and colour whose frames finished downloading; both are set once in the
 * constructor.
 */
package com.tordalia.app.bean;

/** Posted when every 360° frame of a product in a colour is downloaded. */
public class CarType {
    public String productId, color;

    public CarType(String productId, String color) {
        this.productId = productId;
        this.color = color;
    }
}
