/*
 * Gives the id under which a download is kept; FileResource returns its resourceId.
 */
package com.tordalia.roadlens.entity;

public interface Downloadable {
	String getId();
}
