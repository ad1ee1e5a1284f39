/*
 * Fills a web-link article card. init caches the picture, title and time views from the root, then
 * bindArticle loads the rounded picture, sets the title and shows the date. init must be called
 * before bindArticle.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

public class ArticleWebContentHelper {

    private ImageView mImageViewWeb;
    private TextView mTextViewWebDesc;
    private TextView mTextViewWebTime;

    public void init(View rootView) {
        mTextViewWebDesc = rootView.findViewById(R.id.textview_web_desc);
        mImageViewWeb = rootView.findViewById(R.id.imageview_web_image);
        mTextViewWebTime = rootView.findViewById(R.id.textview_web_time);
    }

    public void bindArticle(Article article) {
        // The picture and the title both come from the nested article object, so each needs it to
        // be non-null; the picture also needs a non-empty path, normalised by PhotoUrlUtil and
        // rounded by 4 px.
        if (article.article != null && !TextUtils.isEmpty(article.article.picture)) {
            String url = PhotoUrlUtil.verifyUrl(article.article.picture);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(4));
            Glide.with(mImageViewWeb.getContext()).load(url).apply(options).into(mImageViewWeb);
        }
        if (article.article != null) {
            mTextViewWebDesc.setText(article.article.title);
        }
        // Only the first 10 characters of date_time are shown: a 16-character value keeps
        // characters 0 to 9, and a value of 10 characters or fewer is shown whole. A null value
        // clears the text, so a reused view shows no old time.
        if (article.date_time != null) {
            if (article.date_time.length() > 10) {
                String date = article.date_time.substring(0, 10);
                mTextViewWebTime.setText(date);
            } else {
                mTextViewWebTime.setText(article.date_time);
            }

        } else {
            mTextViewWebTime.setText("");
        }
    }
}
