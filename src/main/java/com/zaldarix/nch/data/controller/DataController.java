package com.zaldarix.nch.data.controller;

/**
 * Interface for various {@code DataController} objects.
 */
public interface DataController {

}
