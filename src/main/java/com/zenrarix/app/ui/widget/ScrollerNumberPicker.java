/*
 * A wheel picker over a list of Area items that shows their names and reports the selected
 * position to one listener. Value changes during a scroll go to selecting, and the value when the
 * wheel comes to rest goes to endSelect. The scroll state stored by the scroll listener decides
 * which callback a value change uses.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.zenrarix.app.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区滚轮：显示一组地区名；滚动中报告 selecting，停下后报告 endSelect(位置, 位置的文字, 名称)
 */
public class ScrollerNumberPicker extends NumberPicker {

    public interface OnSelectListener {
        /**
         * Both callbacks receive the selected index, the same index as a decimal string, and the
         * selected area's name.
         */
        void endSelect(int id, String triggleText, String text);

        void selecting(int id, String triggleText, String text);
    }

    private List<Area> data = new ArrayList<Area>();
    private OnSelectListener onSelectListener;
    /**
     * The state starts idle, so a value change that happens while no scroll is running counts as
     * final.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Outside a scroll, the change is reported as final. During a touch scroll or
                // fling it is only interim, and the end is reported when the state returns to
                // idle.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    notifySelect(true);
                } else {
                    notifySelect(false);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    notifySelect(true);
                }
            }
        });
    }

    private void notifySelect(boolean end) {
        // Nothing is reported without a listener, or before setData has supplied any areas.
        if (onSelectListener == null || data.isEmpty()) {
            return;
        }
        int id = getValue();
        if (end) {
            onSelectListener.endSelect(id, String.valueOf(id), getSelectedText());
        } else {
            onSelectListener.selecting(id, String.valueOf(id), getSelectedText());
        }
    }

    public void setData(List<Area> list) {
        data = list;
        // The array has at least one slot because the range needs max >= min. An empty list
        // therefore gives a single blank entry, which the loop overwrites when areas exist.
        String[] names = new String[Math.max(1, list.size())];
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        // Displayed values are cleared first so the new range never meets the old names array,
        // which may be a different length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        // Each new list starts at its first entry.
        setValue(0);
    }

    /**
     * 选中名称相同的一项并返回它的位置；没有时选中第一项
     */
    public int setDefaultByName(String name) {
        // index starts at 0, so an unknown name selects the first area. When names repeat, the
        // first match wins.
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) {
                index = i;
                break;
            }
        }
        setValue(index);
        return index;
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public String getSelectedText() {
        // The wheel position indexes data directly. With no areas, the result is an empty string.
        return data.isEmpty() ? "" : data.get(getValue()).getName();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }
}
