/*
 * Holds two resource ids, one for a label string and one for an icon image, fixed at construction
 * and read by CurvedLayoutRecyclerAdapter when it binds a row.
 */
package com.selmefen.tcadomoticbox;

/**
 * One item of the curved list: the string resource of its label and the image resource of its
 * icon.
 */
public class RecyclerViewItemModel {

    private final int mStringRes;
    private final int mImageRes;

    public RecyclerViewItemModel(int stringRes, int imageRes) {
        mStringRes = stringRes;
        mImageRes = imageRes;
    }

    public int getStringRes() {
        return mStringRes;
    }

    public int getImageRes() {
        return mImageRes;
    }
}
