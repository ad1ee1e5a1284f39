/*
 * A clickable span that opens WebActivity with the agreement's url and title as extras.
 * updateDrawState does not call super, so the text gets neither the link colour nor an underline.
 */
package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinozo.mmcassistant.web.WebActivity;

/**
 * The title of an agreement in a text: a tap opens the agreement's page. It is not underlined.
 */
public class MyAgreementClickableSpan extends ClickableSpan {
    private final Context context;
    private final String url;
    private final String title;

    public MyAgreementClickableSpan(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // The page is started from the context given at construction, not from the tapped widget's
        // context.
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
