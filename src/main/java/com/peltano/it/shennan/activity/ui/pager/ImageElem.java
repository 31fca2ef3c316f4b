/*
 * Supplies the image URL that the pager loads and passes to the viewer.
 */
package com.peltano.it.shennan.activity.ui.pager;

public interface ImageElem{
    String imgUrl();
}
