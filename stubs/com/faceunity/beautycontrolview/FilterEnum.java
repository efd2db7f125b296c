// Stand-in for FaceUnity beautycontrolview's FilterEnum (the one filter the app names).
package com.faceunity.beautycontrolview;

import com.faceunity.beautycontrolview.entity.BeautyFilter;

public enum FilterEnum {
    origin;

    public BeautyFilter filter() {
        return new BeautyFilter(name(), 0, "", 0);
    }
}
