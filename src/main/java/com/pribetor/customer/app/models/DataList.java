/*
 * Plain holder for one menu row: a name, an int image reference and an int selection marker, with
 * no Gson annotations.
 */
package com.pribetor.customer.app.models;

public class DataList {

    private String name;
    private int menu_image;
    private int selected_item;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxes the int field as Integer, so the result is never null; an unset image reads as 0.
     */
    public Integer getMenuImage() {
        return menu_image;
    }

    public void setMenuImage(int icon) {
        this.menu_image = icon;
    }

    /**
     * Also boxed from an int, so it is never null and defaults to 0.
     */
    public Integer getSelectedItem() {
        return selected_item;
    }

    public void setSelectedItem(int selectedItem) {
        this.selected_item = selectedItem;
    }

}
