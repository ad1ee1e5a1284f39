/*
 * Holds the global style and menu settings for the minimalist conversation list in one lazily
 * created instance that callers reach only through static setters and getters. Each setter writes
 * a field of that instance and each getter reads it back, so a getter returns whatever was last
 * set. Unset int settings read as UNDEFINED and unset drawables and the data source read as null.
 * The online-status flag is not stored here but forwarded to the shared TUIConversationConfig
 * instance. Long-press menu changes come from a registered ConversationMenuItemDataSource that is
 * asked per conversation.
 */
package com.tencent.qcloud.tuikit.tuiconversation.config.minimalistui;

import android.graphics.drawable.Drawable;

import androidx.annotation.IntDef;

import com.tencent.qcloud.tuikit.timcommon.util.TUIUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationPopMenuItem;
import com.tencent.qcloud.tuikit.tuiconversation.config.TUIConversationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表最简洁配置（Minimalist代表最简洁）
 */
public class TUIConversationConfigMinimalist {

    /**
     * UNDEFINED is the starting value of every int setting below, so a getter returning -1 means
     * the size or radius was never set (unless a caller set -1). HIDE through DELETE are the only
     * ids the ConversationMenuItem annotation accepts.
     */
    public final static int UNDEFINED = -1;
    public final static int HIDE = 1;
    public final static int PIN = 2;
    public final static int CLEAR = 3;
    public final static int DELETE = 4;

    /**
     * 列表背景
     */
    private Drawable listBackground;

    /**
     * 列表 item(cell)背景
     */
    private Drawable cellBackground;

    /**
     * 置顶后列表 item(cell)背景
     */
    private Drawable pinnedCellBackground;
    /**
     * 标题字体大小
     */
    private int cellTitleLabelFontSize = UNDEFINED;

    /**
     * 二级标题字体大小
     */
    private int cellSubtitleLabelFontSize = UNDEFINED;

    /**
     * 时间字体大小
     */
    private int cellTimeLabelFontSize = UNDEFINED;

    /**
     * 头像圆角大小
     */
    private int avatarCornerRadius = UNDEFINED;

    /**
     * 是否显示 item 的未读计数
     */
    private boolean showCellUnreadCount = true;

    /**
     * Both methods have defaults returning a new empty list, so an implementer overrides only the
     * hook it needs. Items from the first method go into the "more" menu, and the second returns
     * ConversationMenuItem ids to remove from it.
     */
    public interface ConversationMenuItemDataSource {
        /**
         * 新增会话列表长按事件
         * 新增的会话列表长按事件将显示在更多选项中
         *
         * @param conversationInfo
         * @return
         */
        default List<ConversationPopMenuItem> conversationShouldAddNewItemsToMoreMenu(ConversationInfo conversationInfo) {
            return new ArrayList<>();
        }

        /**
         * 隐藏默认会话列表长按事件
         *
         * @param conversationInfo
         * @return
         */
        default List<Integer> conversationShouldHideItemsInMoreMenu(ConversationInfo conversationInfo) {
            return new ArrayList<>();
        }
    }

    /**
     * Limits annotated ints to the four menu ids 1 to 4, so UNDEFINED (-1) is flagged by lint
     * where a menu id is expected.
     */
    @IntDef({HIDE, PIN, CLEAR, DELETE})
    public @interface ConversationMenuItem {
    }

    /**
     * 自定义会话列表长按事件
     */
    private ConversationMenuItemDataSource conversationMenuItemDataSource;

    /**
     * Private so the holder's field is the only instance and all state goes through the static
     * methods.
     */
    private TUIConversationConfigMinimalist() {
    }

    /**
     * The holder class is initialized on first use, so the instance is built on the first call and
     * every later call returns that same object.
     */
    private static TUIConversationConfigMinimalist getInstance() {
        return TUIConversationConfigMinimalistHolder.INSTANCE;
    }

    public static void setListBackground(Drawable listBackground) {
        getInstance().listBackground = listBackground;
    }

    /**
     * The three drawable getters pass the stored value through TUIUtil.newDrawable instead of
     * returning the field itself.
     */
    public static Drawable getListBackground() {
        return TUIUtil.newDrawable(getInstance().listBackground);
    }

    public static void setCellBackground(Drawable cellBackground) {
        getInstance().cellBackground = cellBackground;
    }

    public static Drawable getCellBackground() {
        return TUIUtil.newDrawable(getInstance().cellBackground);
    }

    public static void setPinnedCellBackground(Drawable cellBackground) {
        getInstance().pinnedCellBackground = cellBackground;
    }

    public static Drawable getPinnedCellBackground() {
        return TUIUtil.newDrawable(getInstance().pinnedCellBackground);
    }

    public static void setCellTitleLabelFontSize(int fontSize) {
        getInstance().cellTitleLabelFontSize = fontSize;
    }

    public static int getCellTitleLabelFontSize() {
        return getInstance().cellTitleLabelFontSize;
    }

    public static void setCellSubtitleLabelFontSize(int fontSize) {
        getInstance().cellSubtitleLabelFontSize = fontSize;
    }

    public static int getCellSubtitleLabelFontSize() {
        return getInstance().cellSubtitleLabelFontSize;
    }

    public static void setCellTimeLabelFontSize(int fontSize) {
        getInstance().cellTimeLabelFontSize = fontSize;
    }

    public static int getCellTimeLabelFontSize() {
        return getInstance().cellTimeLabelFontSize;
    }

    public static void setAvatarCornerRadius(int radius) {
        getInstance().avatarCornerRadius = radius;
    }

    public static int getAvatarCornerRadius() {
        return getInstance().avatarCornerRadius;
    }

    /**
     * Not kept in this class: the flag lives in TUIConversationConfig, so this setter and that
     * config's own setter change the same value.
     */
    public static void setShowUserOnlineStatusIcon(boolean showUserOnlineStatusIcon) {
        TUIConversationConfig.getInstance().setShowUserStatus(showUserOnlineStatusIcon);
    }

    public static boolean isShowUserOnlineStatusIcon() {
        return TUIConversationConfig.getInstance().isShowUserStatus();
    }

    public static void setShowCellUnreadCount(boolean isVisible) {
        getInstance().showCellUnreadCount = isVisible;
    }

    public static boolean isShowCellUnreadCount() {
        return getInstance().showCellUnreadCount;
    }

    /**
     * Passing null clears the customization, and until a source is set the getter returns null, so
     * callers must check before using it.
     */
    public static void setConversationMenuItemDataSource(ConversationMenuItemDataSource menuItemsDataSource) {
        getInstance().conversationMenuItemDataSource = menuItemsDataSource;
    }

    public static ConversationMenuItemDataSource getConversationMenuItemDataSource() {
        return getInstance().conversationMenuItemDataSource;
    }

    // holder 持有 instance 对象
    private static final class TUIConversationConfigMinimalistHolder {
        /**
         * Created in the holder's static initializer, which runs once when getInstance first
         * touches the holder.
         */
        private static final TUIConversationConfigMinimalist INSTANCE = new TUIConversationConfigMinimalist();
    }
}
