// Stand-in for FaceUnity beautycontrolview's filter bean: a filter is known by its name.
package com.faceunity.beautycontrolview.entity;

public class BeautyFilter {
    private final String name;

    public BeautyFilter(String name, int resId, String description, int type) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
