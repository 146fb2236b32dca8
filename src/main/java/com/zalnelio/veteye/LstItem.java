package com.zalnelio.veteye;

/**
 * One entry of the links screen: a title, a description and a drawable id.
 */
public class LstItem {
    String title;
    String des;
    int img;

    public LstItem(String title, String des, int img) {
        this.title = title;
        this.des = des;
        this.img = img;
    }
}
