/*
 * Holds the server's current time as text in CurrentTime.
 */
package com.peltano.it.shennan.model.general;

public class CurretDateTime {
	
	public String CurrentTime;
	
}
