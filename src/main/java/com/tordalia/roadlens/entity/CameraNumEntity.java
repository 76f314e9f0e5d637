/*
 * A cloud reply that carries only SuperInfo's result and result note.
 */
package com.tordalia.roadlens.entity;

public class CameraNumEntity extends SuperInfo {
}
