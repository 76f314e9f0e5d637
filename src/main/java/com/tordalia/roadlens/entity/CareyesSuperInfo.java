/*
 * Base of the dash camera replies; subclasses add their own fields.
 */
package com.tordalia.roadlens.entity;

/** Reply of the dash camera; code "0" is success. */
public class CareyesSuperInfo {
	public String code;
	public String desc;
}
