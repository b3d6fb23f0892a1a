package com.privotia.sutent.myBean;

/**
 * One row of an icon list: the text, its icon-font glyph and the glyph's colour value.
 */
public class LieBiaoIconBean {
    private String name;
    private String icon;
    private int color;

    public LieBiaoIconBean(String name, String icon, int color) {
        this.name = name;
        this.icon = icon;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
}
