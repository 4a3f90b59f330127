/*
 * Plain holder for one list row, filled either by the no-argument constructor plus setters (path,
 * id, name, icon) or by the four-argument constructor for an app. Nothing is checked: fields start
 * at null, false or zero until set, and callers flip the selection flag through setIsSelected.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo;

import android.graphics.drawable.Drawable;

/**
 * One row of a list: a file (by path) or an app (by package name, label, icon and RAM use), and
 * whether it is selected.
 */
public class AppInfo {

    /**
     * Set only through setPath; in the app list the tests pass this value as the package name in
     * the uninstall intent, and in file lists it is the file's path.
     */
    private String path;
    private boolean isSelected;
    private int id;
    private String appname;
    private Drawable appicon;
    /**
     * Kept as the text it was given; there is no setter, so only the four-argument constructor
     * fills this and pkgname.
     */
    private String ramusage;
    private String pkgname;

    public AppInfo() {
    }

    public AppInfo(Drawable appicon, String appname, String ramusage, String pkgname) {
        this.appicon = appicon;
        this.appname = appname;
        this.ramusage = ramusage;
        this.pkgname = pkgname;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public void setAppicon(Drawable appicon) {
        this.appicon = appicon;
    }

    public String getRamusage() {
        return ramusage;
    }

    public String getPkgname() {
        return pkgname;
    }
}
