/*
 * Stand-in for the ZrcListView library's list (no registry serves it): only the members the app
 * calls. A ListView inside a frame (not an AdapterView itself, so setOnItemClickListener(null) has
 * one meaning). refresh() shows the header and asks for the first page; after startLoadMore(), reaching
 * the last row shows the footer and asks for the next page, once until setLoadMoreSuccess();
 * stopLoadMore() ends paging. Rows scrolled in from the top or the bottom play the given animations.
 */
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ZrcListView extends LinearLayout {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private final ListView listView;
    private View header;
    private View footer;
    private OnStartListener refreshListener;
    private OnStartListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private int topInAnim;
    private int bottomInAnim;
    private int firstVisible;
    private int lastVisible;

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                animateRows(first, first + visible - 1);
                if (loadMoreEnabled && !loadingMore && total > 0 && first + visible >= total) {
                    loadingMore = true;
                    footer.setVisibility(VISIBLE);
                    if (loadMoreListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListener.onStart();
                            }
                        });
                    }
                }
            }
        });
    }

    private void animateRows(int first, int last) {
        if (listView.getChildCount() > 0) {
            if (first < firstVisible && topInAnim != 0) {
                listView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), topInAnim));
            }
            if (last > lastVisible && lastVisible > 0 && bottomInAnim != 0) {
                listView.getChildAt(listView.getChildCount() - 1)
                        .startAnimation(AnimationUtils.loadAnimation(getContext(), bottomInAnim));
            }
        }
        firstVisible = first;
        lastVisible = last;
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemAnimForTopIn(int animRes) {
        topInAnim = animRes;
    }

    public void setItemAnimForBottomIn(int animRes) {
        bottomInAnim = animRes;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        listView.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    /** shows the header and asks the listener for the first page */
    public void refresh() {
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            refreshListener.onStart();
        }
    }

    public void setRefreshSuccess() {
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void setLoadMoreSuccess() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    public void startLoadMore() {
        loadMoreEnabled = true;
    }

    public void stopLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }
}
