/*
 * Static, so the lists last as long as the process, and every screen sees and edits the same
 * instances; the tests clear them before each case.
 */
package com.ixlevio.hiddenappsdetector.utils;

import java.util.ArrayList;

/**
 * The installed apps that StartScreenFirst loads and the list screens share. Entries are
 * DeviceInfoModule rows, and the list adapters may put native ad entries between them.
 */
public class AppConst {
    public static ArrayList<Object> userAppsLists = new ArrayList<>();
    public static ArrayList<Object> sysyemAppsLists = new ArrayList<>();
}
