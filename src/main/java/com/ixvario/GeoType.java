/*
 * GeoPointPd writes this name to JSON, but parsing always restores PARKG.
 */
package com.ixvario;

public enum GeoType {
    UNDEF,
    PARKG,
}
