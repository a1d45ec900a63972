/*
 * Builds a show-and-hide panel from XML. The constructor reads the two child ids from the layout
 * attributes, and onFinishInflate resolves those children once they exist and hides the content.
 * Each later handle click flips the state, updates the content's visibility and notifies an
 * optional listener.
 */
package com.dalvenor.david_pc.officebuddy_raa.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvenor.david_pc.officebuddy_raa.R;

/**
 * A panel whose handle child shows or hides its content child; both are named by the handle and
 * content attributes. The content starts hidden.
 */
public class ExpandablePanel extends LinearLayout {

    public interface OnExpandListener {
        void onExpand(View handle, View content);

        void onCollapse(View handle, View content);
    }

    private int handleId;
    private int contentId;
    private View handle;
    private View content;
    private boolean expanded = false;
    private OnExpandListener listener;

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel);
        // 0 when the attribute is absent from the layout.
        handleId = a.getResourceId(R.styleable.ExpandablePanel_handle, 0);
        contentId = a.getResourceId(R.styleable.ExpandablePanel_content, 0);
        a.recycle();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are added only after the constructor returns, so these lookups must wait until
        // inflation finishes.
        handle = findViewById(handleId);
        content = findViewById(contentId);
        content.setVisibility(GONE);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility changes before the listener runs, so its callbacks see the new state.
                // expanded starts false to match the hidden content.
                expanded = !expanded;
                content.setVisibility(expanded ? VISIBLE : GONE);
                if (listener != null) {
                    if (expanded) {
                        listener.onExpand(handle, content);
                    } else {
                        listener.onCollapse(handle, content);
                    }
                }
            }
        });
    }
}
