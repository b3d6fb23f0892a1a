/*
 * Exposes a single custom permission name as a constant in the nested permission class.
 */
package com.privotia.sutent;

public final class Manifest {

    public static final class permission {
        public static final String sutent = "getui.permission.GetuiService.com.privotia.sutent";
    }
}
