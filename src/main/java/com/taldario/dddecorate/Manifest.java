/*
 * Holds one custom permission name as a string constant, nested under permission.
 */
package com.taldario.dddecorate;

public final class Manifest { 
    public static final class permission { 
        public static final String DEVICE_STATE="com.ut.permission.DEVICE_STATE";
}
}
