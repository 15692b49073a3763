package com.pribetor.customer.app.models;

/**
 * It's one sample row of the Access, Reports, Notifications and service-list screens: a title and
 * a name.
 */
public class MyDevicesResponse {

    private String title;

    private String name;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
