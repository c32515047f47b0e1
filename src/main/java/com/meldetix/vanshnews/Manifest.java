/*
 * Gives this package's C2D_MESSAGE permission name as a constant.
 */
package com.meldetix.vanshnews;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.meldetix.vanshnews.permission.C2D_MESSAGE";
    }
}
