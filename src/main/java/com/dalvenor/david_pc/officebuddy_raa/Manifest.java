package com.dalvenor.david_pc.officebuddy_raa;

/**
 * Class to hold fine permissions for this application only
 */

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
