/*
 * Wraps a plain URL string so it can serve as an ImageElem.
 */
package com.peltano.it.shennan.activity.ui.pager;

public class ImageElemAdapter implements ImageElem{
    private String url;
    public ImageElemAdapter(String url){
        this.url = url;
    }
    @Override
    public String imgUrl() {
        return url;
    }
    
}
