/*
 * Pairs a tab position with an item position; the no-argument constructor leaves both at 0 until
 * the setters fill them.
 */
package com.welrevan.pangxie.model;

public class MapBean {

    private int tabPos;

    private int itemPos;

    public MapBean() {
    }

    public MapBean(int tabPos, int itemPos) {
        this.tabPos = tabPos;
        this.itemPos = itemPos;
    }

    public int getTabPos() {
        return tabPos;
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
    }

    public int getItemPos() {
        return itemPos;
    }

    public void setItemPos(int itemPos) {
        this.itemPos = itemPos;
    }
}
