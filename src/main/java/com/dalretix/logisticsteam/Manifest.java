/*
 * Holds one permission name constant, reached as Manifest.permission.JPUSH_MESSAGE.
 */
package com.dalretix.logisticsteam;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dalretix.logistics.permission.JPUSH_MESSAGE";
    }
}
