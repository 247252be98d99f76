/*
 * Shows a non-cancellable update prompt with a fixed title and three buttons: cancel, update and
 * browser. A nested Builder holds the content text and one listener per button. create() passes
 * the Builder itself to the dialog, which reads it in onCreate while inflating views by resource
 * name through HJGameRhelperUtil. Each button dismisses the dialog and then runs its listener if
 * one was set.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soltaza.wrapper.util.HJGameRhelperUtil;

public class HJUpdateDialog extends Dialog {
    private Builder mBuilder;

    public HJUpdateDialog(Context context, Builder builder) {
        // Reuses the alert dialog's window style, looked up by name.
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        mBuilder = builder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and texts are applied here, so Builder values are read at the first create or
        // show.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View containerView = inflater.inflate(HJGameRhelperUtil.getLayoutResIDByName(getContext(),
                "hj_layout_updatedialog"), null);

        TextView tv_title = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_updatedialog_title"));
        TextView tv_content = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_updatedialog_content"));
        TextView tv_cancel = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_updatedialog_cancel"));
        TextView tv_ok = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_updatedialog_ok"));
        TextView tv_web = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_updatedialog_web"));

        // These fixed labels override whatever text the layout defines for the four views.
        tv_title.setText("温馨提示");
        tv_cancel.setText("取消");
        tv_ok.setText("更新");
        tv_web.setText("浏览器");

        // A null content leaves the message area empty.
        tv_content.setText(mBuilder.content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler closes the dialog first; a null listener means the button only
                // closes it.
                dismiss();

                if(mBuilder.cancelListener != null) {
                    mBuilder.cancelListener.onClick();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if(mBuilder.okListener != null) {
                    mBuilder.okListener.onClick();
                }
            }
        });

        tv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mBuilder.webListener != null) {
                    mBuilder.webListener.onClick();
                }
            }
        });

        setContentView(containerView);

        // Back presses and outside touches are ignored, so the user must pick one of the three
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Collects the content and the three listeners through chained setters; unset fields stay
     * null.
     */
    public static class Builder {
        /**
         * 内容
         */
        protected String content;

        /**
         * 取消按钮监听器
         */
        protected OnClickListener cancelListener;

        /**
         * 更新按钮监听器
         */
        protected OnClickListener okListener;

        /**
         * 网页按钮监听器
         */
        protected OnClickListener webListener;


        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOkListener(OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setWebListener(OnClickListener listener) {
            this.webListener = listener;
            return this;
        }

        /**
         * The dialog keeps a reference to this Builder, so later setter calls made before onCreate
         * are still seen.
         */
        public HJUpdateDialog create() {
            return new HJUpdateDialog(context, this);
        }
    }
}
