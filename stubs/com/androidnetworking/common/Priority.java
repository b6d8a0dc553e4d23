// Replacement for Fast Android Networking.
package com.androidnetworking.common;

/**
 * The library also has HIGH and IMMEDIATE.
 */
public enum Priority { LOW, MEDIUM }
