/*
 * Builds a home-page notice strip in code from one HomeEntity.DataBean. The constructor inflates
 * the layout, finds the icon and the ViewFlipper in initView, then fills them in initData. Each
 * list entry becomes a tappable text line in the flipper, and the flipper cycles through the lines
 * every 3.5 seconds. A tap hands that entry's action type and parameter to IntentAction.itemClick.
 * An empty list hides the inflated content instead.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.tool.IntentAction;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticeLayout extends LinearLayout {
    private View mView;
    private Context mContext;
    private ImageView noticeImage;
    private ViewFlipper viewFlipper;
    private HomeEntity.DataBean dataBean;

    public NoticeLayout(Context mContext, HomeEntity.DataBean dataBeen) {
        super(mContext);
        this.mContext = mContext;
        dataBean = dataBeen;
        // A null-root inflate discards the layout's root params, so addView sets full width and
        // wrapped height.
        mView = LayoutInflater.from(this.mContext).inflate(R.layout.notice_layout, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // initView must run first because initData writes into noticeImage and viewFlipper.
        initView();
        initData();
    }

    private void initView() {
        noticeImage = mView.findViewById(R.id.notice_image);
        viewFlipper = mView.findViewById(R.id.noticeViewFlipper);
    }

    private void initData() {
        // Only the inflated child mView is hidden when the list is empty; this LinearLayout keeps
        // its own visibility.
        if (dataBean.getList().size() > 0) {
            mView.setVisibility(VISIBLE);
            // The flag image is loaded only when it is neither "" nor a value whose string form is
            // "null". That covers a null reference, since String.valueOf(Object) turns null into
            // "null", and also the literal text "null". Anything else falls back to the bundled
            // notice icon.
            if (!"".equals(dataBean.getFlagImg()) && !"null".equals(String.valueOf(dataBean.getFlagImg()))) {
                Picasso.with(mContext).load(dataBean.getFlagImg()).into(noticeImage);
            } else {
                noticeImage.setImageResource(R.drawable.ic_notice);
            }
            final List<HomeEntity.DataBean.ListBean> list = dataBean.getList();
            for (int k = 0; k < list.size(); k++) {
                TextView textView = (TextView) View.inflate(mContext, R.layout.view_noice_text, null);
                textView.setText(list.get(k).getTitle());
                textView.setTextColor(Color.parseColor("#f20c52"));
                // These are copied into final locals, so each listener keeps the values of its own
                // entry k.
                final int actionType = list.get(k).getActionType();
                final String actionParam = list.get(k).getActionParam();
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentAction.itemClick(mContext, actionType, actionParam);
                    }
                });

                viewFlipper.addView(textView);
            }
            // There are 3500 ms between flips, and flipping starts at once, even when the list has
            // a single entry.
            viewFlipper.setFlipInterval(3500);
            viewFlipper.startFlipping();
        }else{
            mView.setVisibility(GONE);
        }
    }
}
