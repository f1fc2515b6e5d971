/*
 * Feeds a GridViewPager a fixed 3 by 3 grid. instantiateItem builds a cropped ImageView for a
 * cell, picks its image from the array in row-major order and adds it to the container.
 * destroyItem removes that same view, which serves as the page's key.
 */
package com.selmefen.tcadomoticbox;

import android.content.Context;
import android.support.wearable.view.GridPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Adapter of the grid pager: a 3 x 3 grid with one page per image, in order, row by row. Each page
 * is an ImageView showing its image.
 */
public class MyGridAdapter extends GridPagerAdapter {

    private static final int RIGHE = 3;
    private static final int COLONNE = 3;

    private final Context mContext;
    private final int[] mImages;

    public MyGridAdapter(Context context, int[] images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getRowCount() {
        return RIGHE;
    }

    @Override
    public int getColumnCount(int row) {
        return COLONNE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Row-major index, for example row 1 and column 2 give 1*3+2 = 5. The array needs at least
        // 9 entries, or the last pages throw ArrayIndexOutOfBoundsException.
        imageView.setImageResource(mImages[row * COLONNE + column]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        // The object is the ImageView that instantiateItem returned for this cell.
        container.removeView((View) object);
    }
}
