/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.t555.timer.projects.project;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.t555.timer.projects.project.permission.C2D_MESSAGE";
    }
}
