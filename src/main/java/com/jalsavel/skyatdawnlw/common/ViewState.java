package com.jalsavel.skyatdawnlw.common;

public class ViewState {
    public int pageIndex;
    public int pageId;
    public boolean modified;

    /**
     * Both page fields are -1 until set; modified starts false.
     */
    public ViewState() {
        pageIndex = -1;
        pageId = -1;
        modified = false;
    }
}
