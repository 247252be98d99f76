/*
 * Shows a consent dialog that cannot be cancelled, which the player must accept before going on.
 * It inflates a landscape or portrait layout depending on which screen side is longer. It fills
 * its text views with string resources in which fixed character ranges become links, and each link
 * opens its URL in GaeaGameBBSActivity. The constructor stores six URLs and samples the screen
 * size and a saved update notice, and onCreate builds the views once. The agree button stays
 * disabled during a one-second main-thread countdown; after that it closes the dialog and notifies
 * the registered listener only when both consent boxes are ticked, while refusing opens an alert
 * whose callback ends the process.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJDeviceUtil;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJInitUtil;
import com.soltaza.wrapper.util.HJPreferenceHelper;
import com.soltaza.wrapper.util.HJToastUtil;

/**
 * @ Describe 网游隐私协议dialog
 */
public class HJPrivacyAgreementDialog extends Dialog {

    /**
     * Always overwritten by initData in the constructor, so this initializer never takes effect;
     * the computed value chooses both the inflated layout and the dialog size in initView.
     */
    private boolean isHorizontal = true;
    /**
     * Consent flags for the two checkbox rows: agreePrivacy starts ticked while agreeUser below
     * starts false, so by default the user-agreement row must be tapped once before agree does
     * anything.
     */
    private boolean agreePrivacy = true;
    /**
     * Seconds left before the agree button unlocks; handleAgreeTv decrements it once per second
     * and nothing resets it, so the button becomes usable about 5 seconds after the views are
     * built.
     */
    private int agreeTime = 5;

    /**
     * Sampled once at construction, so a later rotation changes neither the chosen layout nor the
     * size computed in initView.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Link targets for the clickable ranges: url1 to url5 back the main text and the
     * user-agreement row, and url6 backs the privacy row; getContent also switches resources on
     * whether url5 and url6 are empty.
     */
    private String url1;
    private String url2;
    private String url3;
    private String url4;
    private String url5;
    private String url6;
    /**
     * Optional notice read from preferences; when it is empty the update text view keeps whatever
     * text the layout gives it.
     */
    private String updateStr;
    private boolean agreeUser;
    /**
     * Runs the countdown on the main thread; handleAgreeTv sets it to null once the count reaches
     * zero, so nothing may post to it afterwards.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Called on a successful agree; setClickListener must have been called before the user can tap
     * agree, because the handler invokes it without a null check.
     */
    private OnClickListener clickListener;

    /**
     * The theme is resolved by name at run time, and initData runs here before onCreate so that
     * orientation and screen size are known when the layout is inflated.
     */
    public HJPrivacyAgreementDialog(Context context, String url1, String url2, String url3, String url4, String url5, String url6) {
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        this.url1 = url1;
        this.url2 = url2;
        this.url3 = url3;
        this.url4 = url4;
        this.url5 = url5;
        this.url6 = url6;
        initData(context);
    }

    private void initData(Context context) {
        updateStr = HJPreferenceHelper.getStringValue(context, "privacy_agreement_update");
        screenWidth = HJDeviceUtil.getScreenWidth(context);
        screenHeight = HJDeviceUtil.getScreenHeight(context);
        // Strictly greater, so a square screen gets the vertical layout and the portrait sizing
        // rule.
        isHorizontal = screenWidth > screenHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate on its first show, so the views and the agree countdown start at
        // that moment, not at construction.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Layouts, ids and strings are looked up by name through HJGameRhelperUtil, so renaming a
        // resource breaks the lookup at run time instead of at compile time.
        View containerView = inflater.inflate(HJGameRhelperUtil.getLayoutResIDByName(getContext(), isHorizontal ? "hj_layout_privacy_agreement_horizontal" : "hj_layout_privacy_agreement_vertical"), null);
        TextView contentTv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "privacyAgreement_dialog_content"));
        TextView agreeTv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "privacyAgreement_dialog_agree"));
        TextView updateTv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "privacyAgreement_dialog_update"));
        TextView refuseTv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "privacyAgreement_dialog_refuse"));

        refuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefuseDialog();
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the countdown runs the view is not clickable, so this cannot fire early;
                // after that both flags must be true, and dismiss runs before the callback so the
                // listener sees the dialog already closing.
                if(agreeUser && agreePrivacy){
                    dismiss();
                    clickListener.onClickAgree();
                }else{
                    HJToastUtil.show(getContext(), "请先阅读并同意相关协议");
                }
            }
        });
        // Starts the countdown once the listeners are attached, as setting a click listener makes
        // the button clickable again. The agree handler checks both flags, so tapping it with a
        // box unchecked only shows a toast.
        handleAgreeTv(agreeTv);
        // Only a non-empty stored notice replaces the layout's own text; null and empty both keep
        // the default.
        if (!TextUtils.isEmpty(updateStr)) {
            updateTv.setText(updateStr);
        }
        // Uses the five-link text from getContent1; LinkMovementMethod is what routes taps on the
        // ClickableSpans to their onClick, and without it the ranges would only be coloured.
        contentTv.setText(getContent1());
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        RelativeLayout agreeUserRlay = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "agreeUserRlay"));
        ImageView agreeUserIv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "agreeUserIv"));
        RelativeLayout agreePrivacyRlay = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "agreePrivacyRlay"));
        ImageView agreePrivacyIv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "agreePrivacyIv"));
        // Each row flips its flag and shows the tick image only while the flag is true; the tick's
        // starting visibility comes from the layout, so it must match the flag's initial value.
        agreeUserRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeUser = !agreeUser;
                agreeUserIv.setVisibility(agreeUser ? View.VISIBLE : View.GONE);
            }
        });
        agreePrivacyRlay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                agreePrivacy = !agreePrivacy;
                agreePrivacyIv.setVisibility(agreePrivacy ? View.VISIBLE : View.GONE);
            }
        });
        // The user-agreement row carries links to url1 through url5, built by getAgreeUserContent
        // rather than the alternative offsets in getAgreeUserContent1.
        TextView agreeUserContentTv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "tv_agree_user"));
        agreeUserContentTv.setText(getAgreeUserContent());
        agreeUserContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The privacy row has a single link, to url6.
        TextView agreePrivacyContentTv = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "tv_agree_privacy"));
        agreePrivacyContentTv.setText(getAgreePrivacyContent());
        agreePrivacyContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The margin is converted from 30 dp to pixels; if dip2px yields 90 px, a 1920x1080
        // landscape screen gives a 1740x900 dialog.
        int margin = HJDeviceUtil.dip2px(getContext(), 30);
        ViewGroup.MarginLayoutParams layoutParams;
        if (isHorizontal) {//横屏
            layoutParams = new ViewGroup.MarginLayoutParams(screenWidth - margin * 2, screenHeight - margin * 2);
        } else {
            // Portrait subtracts one margin from the width and truncates 70% of the height, so
            // with the same 90 px margin a 1080x1920 screen gives 990x1344.
            layoutParams = new ViewGroup.MarginLayoutParams(screenWidth - margin, (int) (screenHeight * 0.7d));
        }
        setContentView(containerView, layoutParams);
        // With both flags off, neither the back key nor a tap outside closes the dialog; it closes
        // only through the agree handler or the exit callback of the refuse alert.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Chooses the resource from the optional URLs, and url6 wins: with url5 empty and url6 set it
     * uses privacyAgreementContent2 and links url1 to url4 plus url6, with no url5 range.
     */
    private SpannableString getContent() {
        String contentName = "privacyAgreementContent";
        if (!TextUtils.isEmpty(url5)) {
            contentName = "privacyAgreementContent1";
        }
        if (!TextUtils.isEmpty(url6)) {
            contentName = "privacyAgreementContent2";
        }
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), contentName));
        SpannableString spannableString = new SpannableString(content);
        // Span ranges are char offsets, start inclusive and end exclusive, into the resolved
        // string, so they only line up with the text they were written for; if the string is
        // shorter than an end offset, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                // Needed because startActivity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and the dialog's context is not guaranteed to be one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url1);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Each link span draws in the same light blue with no underline, overriding
                // ClickableSpan's default link styling.
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 51, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url2);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 58, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url3);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 68, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url4);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 83, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This range exists only when url5 is set, which matches the choice of
        // privacyAgreementContent1 or privacyAgreementContent2 above.
        if (!TextUtils.isEmpty(url5)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url_bbs", url5);
                    intent.putExtra("isAgreement", true);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#84d0fc"));
                    ds.setUnderlineText(false);
                }
            }, 95, 104, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This range runs to offset 122, so only the longest content variant, chosen when url6 is
        // set, is assumed to reach that far.
        if (!TextUtils.isEmpty(url6)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url_bbs", url6);
                    intent.putExtra("isAgreement", true);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#84d0fc"));
                    ds.setUnderlineText(false);
                }
            }, 105, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Always reads privacyAgreementContent3 and places five adjacent ranges separated by one char
     * each (51-59, 60-66, 67-83, 84-97, 98-109); unlike getContent, the url5 range is added even
     * when url5 is empty.
     */
    private SpannableString getContent1() {
        String contentName = "privacyAgreementContent3";
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), contentName));
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url1);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 51, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url2);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 60, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url3);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 67, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url4);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 84, 97, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url5);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 98, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Reads the global config once while building the text; the two link targets come from its
     * getters only when a link is tapped, so they reflect that object's state at click time.
     */
    private SpannableString getContent2() {
        HJInitInfo hjInitInfo = HJInitUtil.getGlobalConfig(getContext());
        String contentName = "privacyAgreementContent5";
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), contentName));
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null config from getGlobalConfig would only surface here, on the first tap,
                // not while the text is built.
                intent.putExtra("url_bbs", hjInitInfo.getJinkuo_privacy());
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", hjInitInfo.getJinkuo_user());
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 54, 60, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds the user-agreement row text from agree_user with five back-to-back ranges (9-17,
     * 18-24, 25-41, 42-55, 56-67) mapped in order to url1 through url5.
     */
    private SpannableString getAgreeUserContent() {
        String contentName = "agree_user";
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), contentName));
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url1);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url2);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url3);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 25, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url4);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 42, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url5);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 56, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Same five targets as getAgreeUserContent but for the agree_user1 resource, whose different
     * offsets (9-15, 16-25, 26-40, 41-52, 53-64) mean the two builders cannot share one string.
     */
    private SpannableString getAgreeUserContent1(){
        String contentName = "agree_user1";
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), contentName));
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url1);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url2);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 16, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url3);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 26, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url4);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 41, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url5);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 53, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Links the single range 9-26 of agree_privacy to url6; if url6 is empty the range is still
     * clickable and passes the empty value on.
     */
    private SpannableString getAgreePrivacyContent() {
        String contentName = "agree_privacy";
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), contentName));
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GaeaGameBBSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url_bbs", url6);
                intent.putExtra("isAgreement", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#84d0fc"));
                ds.setUnderlineText(false);
            }
        }, 9, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Leaves this dialog open and layers an alert over it, so the player can back out and still
     * accept.
     */
    private void showRefuseDialog() {
        String content = getContext().getString(HJGameRhelperUtil.getStringResIDByName(getContext(), "privacyAgreementRefuse"));
        SpannableString spannableString = new SpannableString(content);
        // Two red ranges, 6-19 and 21-56, leave chars 19 and 20 in the default colour; both must
        // be moved if the refuse text changes.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 6, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 21, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The supplied callback closes this dialog and ends the process; no callback is passed for
        // the other action, so on that path this code leaves the consent dialog showing.
        HJDialogManager.showAlertDialog(getContext(), "温馨提示", spannableString, "退出游戏", "继续游戏", new HJAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                dismiss();
                // System.exit(0) stops the whole process at once, without running the usual
                // Activity teardown.
                System.exit(0);
            }
        }, null);
    }

    /**
     * Replaces any earlier listener; only the latest one is notified when agree succeeds.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Re-entered once per second through the handler: with agreeTime 5 it shows "同意(5)", then (4)
     * down to (1), and on the sixth call, at zero, it restores full opacity, clickability and the
     * plain label.
     */
    private void handleAgreeTv(final TextView agreeTv) {
        if (agreeTime > 0) {
            agreeTv.setAlpha(0.7f);
            agreeTv.setClickable(false);
            agreeTv.setText("同意(" + agreeTime + ")");
            // Each tick posts a new runnable instead of looping, so the main thread is free
            // between seconds and the chain ends by itself at zero.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agreeTime--;
                    handleAgreeTv(agreeTv);
                }
            }, 1000);
        } else {
            agreeTv.setAlpha(1f);
            agreeTv.setClickable(true);
            agreeTv.setText("同意");
            // Clears anything still queued and drops the handler; because the field becomes null,
            // calling this again after the count ends would fail on any later post.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Inside this class the simple name OnClickListener means this nested interface, not the
     * listener type Dialog inherits, which is why the View and HJAlertDialog listeners are written
     * with their qualifiers.
     */
    public interface OnClickListener {
        void onClickAgree();
    }

}
