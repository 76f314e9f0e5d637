/*
 * A cloud reply carrying only SuperInfo's result and result note.
 */
package com.tordalia.roadlens.entity;

public class CidEntity extends SuperInfo {
}
