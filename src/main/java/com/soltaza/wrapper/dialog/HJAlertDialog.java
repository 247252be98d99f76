/*
 * Shows a modal alert with a title, content and either one or two buttons. The texts and click
 * callbacks are collected by the nested Builder. create() hands the Builder itself to the dialog,
 * which keeps the reference and reads its fields only when onCreate runs. The layout, view ids and
 * window style are looked up by resource name at runtime through HJGameRhelperUtil. Every button
 * dismisses the dialog before calling its listener, and back presses and outside touches cannot
 * close it.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soltaza.wrapper.util.HJGameRhelperUtil;

public class HJAlertDialog extends Dialog {
    private Builder mBuilder;

    public HJAlertDialog(Context context, Builder builder) {
        // The style is resolved by name at runtime, so the resource must exist under exactly that
        // name in the host package.
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        mBuilder = builder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructor, so any Builder changes made before
        // the dialog is first shown or created are still picked up.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View containerView = inflater.inflate(HJGameRhelperUtil.getLayoutResIDByName(getContext(),
                "hj_layout_alertdialog"), null);

        TextView tv_title = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_alertdialog_title"));
        TextView tv_content = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_alertdialog_content"));
        TextView tv_negative = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_alertdialog_negative"));
        TextView tv_positive = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_alertdialog_positive"));

        tv_title.setText(mBuilder.title);
        tv_content.setText(mBuilder.content);

        // TextUtils.isEmpty covers both null and "", so either one switches to single-button mode.
        // In that mode the left view carries positiveText and fires positiveListener, and the
        // right view is hidden. For example, showConfirmDialog passes a null negativeText, so its
        // single button reads positiveText.
        if(TextUtils.isEmpty(mBuilder.negativeText)) {
            tv_negative.setText(mBuilder.positiveText);
            tv_positive.setVisibility(View.GONE);
            tv_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, and the listener runs only if one was set, so a
                    // null listener makes the button a plain close.
                    dismiss();
                    if(mBuilder.positiveListener != null) {
                        mBuilder.positiveListener.onClick();
                    }
                }
            });
        } else {
            tv_negative.setText(mBuilder.negativeText);
            tv_positive.setText(mBuilder.positiveText);
            tv_positive.setVisibility(View.VISIBLE);

            tv_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if(mBuilder.negativeListener != null) {
                        mBuilder.negativeListener.onClick();
                    }
                }
            });

            tv_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if(mBuilder.positiveListener != null) {
                        mBuilder.positiveListener.onClick();
                    }
                }
            });
        }

        setContentView(containerView);

        // With both cancel routes disabled, one of the visible buttons is the only way to leave
        // the dialog from the UI.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Holds what the dialog will display. Every setter returns the same Builder so calls can be
     * chained, and unset fields stay null.
     */
    public static class Builder {
        /**
         * 标题
         */
        protected String title;

        /**
         * 内容
         */
        protected CharSequence content;

        /**
         * 左边按钮
         */
        protected String negativeText;

        /**
         * 左边按钮监听器
         */
        protected OnClickListener negativeListener;

        /**
         * 右边按钮
         */
        protected String positiveText;

        /**
         * 右边按钮监听器
         */
        protected OnClickListener positiveListener;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeListener(OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveListener(OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * The dialog keeps this Builder rather than a copy, so setter calls made after create()
         * but before onCreate still take effect.
         */
        public HJAlertDialog create() {
            return new HJAlertDialog(context, this);
        }
    }
}
