/*
 * Shows a doctor's service package inside an article and opens its shop detail page when the card
 * is tapped. The card listener is set once in init and reads whichever package the latest
 * bindArticle stored.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class ArticleServiceContentHelper {

    private TextView mTextViewContent;
    private CommonShapeButton mCheckButton;

    private Article.ServicePackage mServicePackage;
    private Article mArticle;

    public void init(View rootView) {
        mTextViewContent = rootView.findViewById(R.id.textview_service_content);
        mCheckButton = rootView.findViewById(R.id.button_check);
        rootView.findViewById(R.id.article_service_content).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Nothing happens when the bound article had no package. The url carries package_id
            // and doc_package_id. The log reads the author's user_id, so user_info must be
            // present.
            if (mServicePackage != null) {
                WebViewActivity.jump(rootView.getContext(), ServerUrl.getH5Url("/shop/detail?id=" + mServicePackage.package_id + "&&scene=DOC_SAY&&openPackageId=" + mServicePackage.doc_package_id), "服务包详情页", false);
                LogTracker.logCheckPack("article", mArticle.user_info.user_id, mServicePackage.package_id, mServicePackage.doc_package_id);
            }
        });
    }

    public void bindArticle(Article article) {
        mArticle = article;
        if (article.doc_service_package != null) {
            mServicePackage = article.doc_service_package;
            mTextViewContent.setText(article.doc_service_package.package_name);
        } else {
            // Cleared so a tap after binding an article without a package cannot open a previous
            // package.
            mServicePackage = null;
        }
    }
}
