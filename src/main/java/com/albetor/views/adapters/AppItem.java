package com.albetor.views.adapters;

/**
 * One row of the flashalerts table as FlashDataSource reads it: the app's name, its package and
 * its switch, "1" on and "0" off.
 */
public class AppItem {
    private String name;
    private String name_Package;
    private String enable_notifi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_Package() {
        return name_Package;
    }

    public void setName_Package(String name_Package) {
        this.name_Package = name_Package;
    }

    public String getEnable_notifi() {
        return enable_notifi;
    }

    public void setEnable_notifi(String enable_notifi) {
        this.enable_notifi = enable_notifi;
    }
}
