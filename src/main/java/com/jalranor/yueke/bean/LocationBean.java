package com.jalranor.yueke.bean;

/**
 * Event posted after a location fix.
 */
public class LocationBean {
}
