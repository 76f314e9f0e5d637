package com.tordalia.roadlens.entity;

/** Reply of the cloud platform; result "0" is success. */
public class SuperInfo {
	public String result;
	public String resultNote;
}
