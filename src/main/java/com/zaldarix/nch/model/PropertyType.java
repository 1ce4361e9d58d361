/*
 * The kinds of dwelling a Profile can record: house, low rise, high rise or townhouse.
 */
package com.zaldarix.nch.model;

public enum PropertyType {
    HOUSE,
    LOW_RISE,
    HIGH_RISE,
    TOWNHOUSE;
}
