package com.prinozo.mmcassistant.network.article;

import android.text.TextUtils;

/**
 * Which parts an article has; the row layouts show a part only when it is there.
 */
public class ArticleUtil {

    /** The glucose-control posts (contentType 1 and 2) have their own row layout. */
    public static boolean isTanniaoBing(Article article) {
        // Any contentType but 0 counts, so a new type above 2 would also get the glucose-control
        // layout.
        return article.contentType != 0;
    }

    public static int getVideoCount(Article article) {
        // A null list counts as 0 videos, so hasVideo is false for it.
        return article.videos == null ? 0 : article.videos.size();
    }

    public static boolean hasVideo(Article article) {
        return getVideoCount(article) > 0;
    }

    public static boolean hasText(Article article) {
        return !TextUtils.isEmpty(article.text);
    }

    /** A link shows only with both its url and its picture. */
    public static boolean hasLink(Article article) {
        // A link missing either part is hidden entirely.
        return article.article != null && !TextUtils.isEmpty(article.article.url)
                && !TextUtils.isEmpty(article.article.picture);
    }

    /** Images show from the thumbnails; a tap opens the full-size list. */
    public static boolean hasImage(Article article) {
        // If one list is null or empty, no images show at all.
        return article.images != null && article.images.size() > 0
                && article.thumb_images != null && article.thumb_images.size() > 0;
    }

    public static boolean hasService(Article article) {
        return article.doc_service_package != null;
    }
}
