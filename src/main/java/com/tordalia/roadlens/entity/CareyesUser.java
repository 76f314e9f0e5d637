/*
 * getToken returns the token field as it is, which is null until a reply fills it.
 */
package com.tordalia.roadlens.entity;

/** The device login: the streamer cid and the token the camera commands need. */
public class CareyesUser extends CareyesSuperInfo {
	public String cid;
	public String token;

	public String getToken() {
		return token;
	}
}
