/*
 * Four freshness levels; ordinal() follows the declared order.
 */
package com.ixvario;

public enum GeoFreshnessType {
    UNDER5,
    UNDER10,
    UNDER20,
    OLD,
};
