/*
 * Callback contracts: one for the four scroll directions, and a nested one to show or hide
 * something.
 */
package com.zenrarix.app.ui.widget.floatingview.listneer;

public interface ScrollDirectionListener {

    void onScrollDown();
    void onScrollUp();
    void onScrollLeft();
    void onScrollRight();

    public interface ScrollViewListener {

        void show();
        void hide();

    }

}
