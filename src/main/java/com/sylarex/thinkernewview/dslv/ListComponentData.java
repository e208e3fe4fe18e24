package com.sylarex.thinkernewview.dslv;

/** One entry of the "add a key" lists: name, icon and sort order. */
public class ListComponentData {
    public int order;
    public String name;
    public int icon;
}
