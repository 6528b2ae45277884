/*
 * Shows a list of checkboxes described by Intent extras and returns the tags of the checked ones
 * to the caller. onCreate requires a title and builds one checkbox per entry in data. It presets
 * each box from the matching status entry and stores its tag. All boxes are kept in chks, so the
 * single-choice listener and the OK handler can walk them. OK collects the tags in list order and
 * returns them with RESULT_OK, while the close button and the empty area finish without setting a
 * result.
 */
package com.zenrarix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.Util;

import java.util.ArrayList;

public class SelectorActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout selectorContent;
    private LinearLayout selectorItems;
    private LinearLayout emptyView;
    private TextView title;
    private ImageView closeBtn;
    private CheckBox[] chks;
    /**
     * When true, checking one box unchecks the others, and OK refuses to return more than one tag.
     */
    private boolean isRadio = false;
    private TextView okBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selector);

        selectorContent = (LinearLayout) findViewById(R.id.selectorContent);
        selectorItems = (LinearLayout) findViewById(R.id.selectorItems);

        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        okBtn = (TextView) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

        String tle = getIntent().getStringExtra("title");
        // A missing or empty title throws, so onCreate stops instead of showing an untitled
        // selector.
        if(TextUtils.isEmpty(tle)) {
            throw new IllegalArgumentException("No title.");
        }
        title.setText(tle);

        isRadio = getIntent().getBooleanExtra("isRadio", false);

        // data gives the labels. status is read by the same index only when present, while tags is
        // read by index for every item.
        ArrayList<String> items = getIntent().getStringArrayListExtra("data");
        ArrayList<String> status = getIntent().getStringArrayListExtra("status");
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tags");
        if (items != null) {
            chks = new CheckBox[items.size()];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            String filname = null;
            for (int i = 0; i < items.size(); i++) {
                filname = items.get(i);
                // Without a status list every box starts unchecked; only the exact string "1"
                // checks one.
                String fileStatus = "0";
                if (status != null) {
                    fileStatus = status.get(i);
                }
                View drawable = View.inflate(baseActivity, R.layout.view_checkbox, null);
                final CheckBox chk = (CheckBox) drawable.findViewById(R.id.chk);
                chks[i] = chk;
                if ("1".equals(fileStatus)) {
                    chk.setChecked(true);
                }
                chk.setText(filname);
                // The tag, not the label, is what OK returns.
                chk.setTag(tags.get(i));

                selectorItems.addView(drawable, params);

                // The listener is attached after setChecked, so preset states do not trigger it.
                // With status ["1","1","0"], two boxes can start checked even in radio mode.
                if(isRadio) {
                    chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(b) {
                                for (CheckBox checkBox : chks) {
                                    if(checkBox != chk) {
                                        checkBox.setChecked(false);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.closeBtn:
                finish();
                break;
            // Tapping outside the content closes the screen like the close button. Neither calls
            // setResult, so the caller receives RESULT_CANCELED.
            case R.id.emptyView:
                finish();
                break;
            case R.id.okBtn:
                // If no data extra arrived, chks is null and OK does nothing, leaving the screen
                // open.
                if (chks != null) {
                    ArrayList<String> selector = new ArrayList<String>();
                    for (CheckBox checkBox : chks) {
                        if (checkBox.isChecked()) {
                            selector.add((String) checkBox.getTag());
                        }
                    }

                    // Catches the preset case: with two boxes preset and neither touched, OK shows
                    // a toast and the screen stays open.
                    if(isRadio && selector.size() > 1) {
                        Util.toast(baseActivity, "仅能选择一项");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selector", selector);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:break;
        }
    }
}
