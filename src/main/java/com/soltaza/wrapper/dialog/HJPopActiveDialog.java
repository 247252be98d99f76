/*
 * Shows a promotional image for one HJActivePopBean at a time. The dialog is sized to the screen
 * and driven by HJPopActiveDialogManager through its listener. setPopBean stores the bean and
 * loads its image on a background task, and it dismisses the dialog if the bean or the downloaded
 * bitmap is null. Tapping the image opens GaeaGameBBSActivity with the bean's URL decoded. Tapping
 * close asks the listener for the next item.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJActivePopBean;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJDeviceUtil;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HJPopActiveDialog extends Dialog {
    private ImageView mIV_close;
    private ImageView mIV_active;
    private HJActivePopBean mHjActivePopBean;
    private HJPopActiveDialogManager.OnHJPopActiveDialogListener mDialogListener;

    public HJPopActiveDialog(Context context, HJPopActiveDialogManager.OnHJPopActiveDialogListener listener) {
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        this.mDialogListener = listener;

        // Views are inflated in the constructor, not in onCreate, so mIV_active already exists
        // when setPopBean is called right after show().
        initViews();

        setCancelable(false);
        DisplayMetrics dm = HJDeviceUtil.getScreenSize(context);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Portrait gives a width of 90% of the screen width and a height of width × 0.618.
        // Landscape gives a height of 90% of the screen height and a width of height / 0.618. For
        // example, 1080×1920 gives 972×600, and 1920×1080 gives 1572×972.
        if (dm.heightPixels > dm.widthPixels) {
            params.width = (int) (dm.widthPixels * 0.9);
            params.height = (int) (params.width * 0.618);
        } else {
            params.height = (int) (dm.heightPixels * 0.9);
            params.width = (int) (params.height / 0.618);
        }
        this.getWindow().setAttributes(params);
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(this.getContext());

        View popView = mInflater.inflate(HJGameRhelperUtil.getLayoutResIDByName(getContext(), "hj_pop_active_dialog"), null);
        setContentView(popView);

        mIV_close = popView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "close"));
        mIV_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing is delegated: the manager either loads the next bean or
                // calls setPopBean(null), which dismisses the dialog. Without a listener, the tap
                // just dismisses.
                if (mDialogListener != null) {
                    mDialogListener.onNext();
                } else {
                    dismiss();
                }
            }
        });

        mIV_active = popView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "active"));
        mIV_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no bean or its URL is empty, tapping the image only closes the
                // dialog.
                if (mHjActivePopBean == null || TextUtils.isEmpty(mHjActivePopBean.getUrl())) {
                    dismiss();
                    return;
                }

                Intent intent = new Intent(getContext(),
                        GaeaGameBBSActivity.class);

                // This flag is needed because startActivity is called on the dialog's context,
                // which may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String url = mHjActivePopBean.getUrl();
                // Malformed percent sequences throw IllegalArgumentException. In that case the raw
                // URL is kept and passed on unchanged.
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    HJLog.exception(e);
                }
                intent.putExtra("url_bbs", url);

                // The dialog stays open behind the launched screen; only the close button advances
                // the queue.
                getContext().startActivity(intent);
            }
        });
    }

    public void setPopBean(HJActivePopBean popBean) {
        mHjActivePopBean = popBean;

        // A null bean dismisses the dialog and starts no download. The manager uses this to close
        // the dialog once its queue is empty.
        if (popBean == null) {
            dismiss();
            return;
        }

        // doInBackground runs the download off the main thread, and onPostExecute applies the
        // result back on the main thread.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                return HJHttpManager.getInstance().getBitmap(strings[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A failed download dismisses the dialog without calling the listener.
                if (bitmap == null || mIV_active == null) {
                    dismiss();
                    return;
                }
                mIV_active.setImageBitmap(bitmap);
            }
        }.execute(mHjActivePopBean.getImg_url());

    }

    /**
     * The manager calls show() for every batch it receives, so this guard keeps an already visible
     * dialog from being shown again.
     */
    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}
