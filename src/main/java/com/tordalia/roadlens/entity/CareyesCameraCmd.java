/*
 * BackgroundThread sends task_id back with query_task until status becomes "1".
 */
package com.tordalia.roadlens.entity;

/** A photo or clip command accepted by the camera. */
public class CareyesCameraCmd extends CareyesSuperInfo {
	public String task_id;
	/** "0" running, "1" done (query_task). */
	public String status;
}
