/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zalranex.android_make_smoothies;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalranex.android_make_smoothies.permission.C2D_MESSAGE";
    }
}
