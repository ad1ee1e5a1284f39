/*
 * Shows a centered dialog that cannot be dismissed by back press or an outside tap, asking the
 * user to accept the terms. The body text comes from the startup config, and a protocol line has
 * two tappable links that open the privacy policy and service agreement URLs in SystemWebActivity.
 * The listener comes from the constructor, or else from the hosting activity if it implements
 * ClickListener. If neither exists, the dialog dismisses itself at once. The OK and Cancel buttons
 * report to the listener and then close the dialog.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.view.BaseDialog;
import com.prinozo.mmcassistant.webview.SystemWebActivity;

public class StartAgreeDialog extends BaseDialog {

    public interface ClickListener {
        void onClickOK();

        void onClickCancel();
    }

    /**
     * Not saved with the fragment state, so a dialog recreated through the no-argument constructor
     * has to recover it from the activity in onViewCreated.
     */
    private ClickListener mListener;

    /**
     * Needed so the framework can recreate the fragment; in that case the listener is looked up
     * from the host activity.
     */
    public StartAgreeDialog() {
    }

    public StartAgreeDialog(ClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_start_agree;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The constructor-supplied listener takes priority; the activity is only consulted when
        // none was passed in.
        if (mListener == null && getActivity() instanceof ClickListener) {
            mListener = (ClickListener) getActivity();
        }
        // With no one to report the choice to, the dialog closes immediately instead of showing
        // buttons that would call a null listener.
        if (mListener == null) {
            dismiss();
            return;
        }
        TextView textViewContent = view.findViewById(R.id.textview_content);
        textViewContent.setText(StartupConfigHolder.sInstance.pact.popText);

        TextView textViewProtocol = view.findViewById(R.id.textview_protocol);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String first = "您还可以查看完整版";
        spannableStringBuilder.append(first);

        String toPrivacy = " <<用户隐私政策>> ";
        spannableStringBuilder.append(toPrivacy);

        String middle = "和";
        spannableStringBuilder.append(middle);

        String to = " <<服务协议>> ";
        spannableStringBuilder.append(to);

        String last = "，请务必审核阅读、充 分理解其中各条款。";
        spannableStringBuilder.append(last);

        // The link covers the privacy-policy text, including its surrounding spaces: with the
        // current strings it spans offsets 9 to 21, the 9 characters of the first string plus the
        // 12 of the second.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                Context context = getContext();
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, SystemWebActivity.class);
                    intent.putExtra("url", StartupConfigHolder.sInstance.pact.privacyPolicy);
                    intent.putExtra("title", "用户隐私政策");
                    // NEW_TASK lets the start work from any Context getContext() returns, and
                    // EXCLUDE_FROM_RECENTS keeps the web page out of the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // A small stroke combined with FILL_AND_STROKE thickens the glyphs, so the link
                // reads as bold in the highlight color without changing the font.
                ds.setStrokeWidth(0.9f);
                ds.setStyle(Paint.Style.FILL_AND_STROKE);
                ds.setColor(getResources().getColor(R.color.color_FC9547));
                ds.setUnderlineText(false);  // 去掉下划线
            }
        }, first.length(), first.length() + toPrivacy.length(), 0);

        // Offsets are cumulative: 9 + 12 + 1 = 22 marks the start, and adding the 10 characters of
        // the agreement text ends it at 32. Editing any string above therefore shifts both links
        // automatically.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                Context context = getContext();
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, SystemWebActivity.class);
                    intent.putExtra("url", StartupConfigHolder.sInstance.pact.userAgreement);
                    intent.putExtra("title", "服务协议");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrokeWidth(0.9f);
                ds.setStyle(Paint.Style.FILL_AND_STROKE);
                ds.setColor(getResources().getColor(R.color.color_FC9547));
                ds.setUnderlineText(false);  // 去掉下划线
            }
        }, first.length() + toPrivacy.length() + middle.length(), first.length() + toPrivacy.length() + middle.length() + to.length(), 0);

        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpan.onClick,
        // so both links would be inert.
        textViewProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        textViewProtocol.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        TextView textViewOK = view.findViewById(R.id.textview_ok);
        textViewOK.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mListener.onClickOK();
            dismiss();
        });
        TextView textViewCancel = view.findViewById(R.id.textview_cancel);
        textViewCancel.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mListener.onClickCancel();
            dismiss();
        });
        // Because of this, only the OK and Cancel buttons can close the dialog, which ensures the
        // listener always hears one of the two outcomes.
        setCancelable(false);
    }
}
