package com.ixvario;

/**
 * This enum holds the possible metric system.
 */
public enum MetricSystem {
	/**
	 * US and INTL are the only supported unit systems.
	 */
	US, INTL
}
