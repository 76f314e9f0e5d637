/*
 * SettingLoader builds one from two replies, copying get_volume's volume into the access-point
 * reply.
 */
package com.tordalia.roadlens.entity;

/** The camera's settings as get_volume and get_wifi_ap_info answer them. */
public class CareyesSetting extends CareyesSuperInfo {
	/** A Constants.CareyeVolumeType type. */
	public String volume;
	public String ssid;
	public String password;
}
