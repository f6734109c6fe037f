/*
 * Stored by name in GeoPointPd JSON and restored with valueOf.
 */
package com.ixvario;

public enum GeoSubType {
    UNDEF,
    PAID,
    FREE,
    TEST,
    PRIVATE,
}
