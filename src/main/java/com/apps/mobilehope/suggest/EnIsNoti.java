/*
 * Three named constants, with no fields or methods, for notification modes.
 */
package com.apps.mobilehope.suggest;

public enum EnIsNoti {
    IS_NOTI,
    IS_NOTI_ACTIVITY,
    IS_NOTI_ALL,
}
