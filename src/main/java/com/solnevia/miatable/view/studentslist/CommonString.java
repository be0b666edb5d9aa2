/*
 * Groups shared integer codes; PermissionCode defines TEACHER as 1.
 */
package com.solnevia.miatable.view.studentslist;

public class CommonString {

    public class PermissionCode{
        public static final int TEACHER = 1;
    }
}
