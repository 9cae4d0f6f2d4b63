/*
 * Holds one installed app's package name, label, icon and an integer flag, and provides a
 * comparator that sorts such records by label. The user-apps screen sets the flag to 1 for system
 * apps and 2 for user apps.
 */
package com.ixlevio.hiddenappsdetector.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

// this class for storing app data
public class DeviceInfoModule {

    String packgeName;
    String appName;
    Drawable appLogo;

    /**
     * Set to 1 for system and 2 for user apps by the loader in DeleteUserAppsView.
     */
    int flag;

    public DeviceInfoModule(int flags, Drawable appLogo, String app_name, String app_packgename) {
        this.packgeName = app_packgename;
        this.appName = app_name;
        this.appLogo = appLogo;
        this.flag = flags;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(Drawable appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * Compares upper-cased labels, so letter case is ignored: "camera" and "Calculator" become
     * "CAMERA" and "CALCULATOR", and since L sorts before M, Calculator comes first.
     */
    public static Comparator<Object> AppNameComparator = new Comparator<Object>()
    {
        @Override
        public int compare(Object s1, Object s2) {

            String name1 = null;
            String name2 = null;
            //ascending order
            if (s1 instanceof DeviceInfoModule && s2 instanceof DeviceInfoModule)
            {
                DeviceInfoModule object1 = (DeviceInfoModule) s1;
                DeviceInfoModule object2 = (DeviceInfoModule) s2;
                name1 = object1.getAppName().toUpperCase();
                name2 = object2.getAppName().toUpperCase();
            }
            return name1.compareTo(name2);
        }
    };
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
