/*
 * Keeps the fixed table of measurement tiles, turns a per-user saved string into three tile groups
 * (large, small, hidden), and writes the edited order back. initOrder reads the string stored
 * under the pref prefix plus the current user id, sorts fresh copies of the table into the
 * caller's lists, and returns the raw string. The caller later hands that same string to
 * saveOrder, which rebuilds the string from a list of items, stores it and reports whether it
 * changed. Both paths work on copies, so changing a tile's status in the lists does not touch the
 * static tables.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.text.TextUtils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.preference.PrefMMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CeliangOrderDataHelper {
    /**
     * Stored value is tag:status entries joined by '|', one per tile, e.g. "0:1|1:2|2:0|..."; the
     * user id is appended to this key so each account keeps its own layout.
     */
    private static final String PREF_CELIANG_GRID = "pref_celiang_grid_new";

    /**
     * Master tile table in default display order; tags are not contiguous (there is no 5).
     * initOrder only ever hands out copies of these entries, made by makeItemList.
     */
    private static Item[] mItemList = new Item[]{
            new Item(0, R.drawable.celiang_xuetang_small_icon, "血糖"),
            new Item(1, R.drawable.celiang_dongtaixuetang_small_icon, "动态血糖"),
            new Item(2, R.drawable.celiang_xueya_small_icon, "血压"),
            new Item(3, R.drawable.celiang_tizhong_small_icon, "体重/体脂"),
            new Item(4, R.drawable.celiang_yaowei_small_icon, "腰围/臀围"),
            new Item(6, R.drawable.celiang_yundongbushu_small_icon, "记录运动"),
            new Item(7, R.drawable.celiang_xueyang_small_icon, "血氧"),
            new Item(8, R.drawable.celiang_xiaomingyin_small_icon, "哮鸣音"),
            new Item(9, R.drawable.celiang_wuhuayongyao_small_icon, "雾化用药"),
            new Item(10, R.drawable.celiang_liusufengzhi_small_icon, "流速峰值"),
            new Item(11, R.drawable.celiang_tiwen_small_icon, "体温"),
            new Item(12, R.drawable.celiang_xuezhi_small_icon, "血脂"),
            new Item(13, R.drawable.celiang_drink_small_icon, "饮水量"),
            new Item(14, R.drawable.celiang_zhihuanjie_small_icon2, "智能指环"),
            new Item(15, R.drawable.celiang_jiluyinshi_small_icon, "记录饮食"),
    };

    /**
     * Tiles offered on the choose screen, in that screen's row order, which differs from tag
     * order; the fourth constructor argument fills mHeight. ChooseCeliangItemActivity indexes this
     * array directly by adapter position.
     */
    public static Item[] mChooseItemList = new Item[]{
            new Item(0, R.drawable.celiang_choose_xuetang, "血糖", 143),
            new Item(2, R.drawable.celiang_choose_xueya, "血压", 189),
            new Item(3, R.drawable.celiang_choose_tizhong, "体重/体脂", 182),
            new Item(4, R.drawable.celiang_choose_yaowei, "腰围/臀围", 137),
            new Item(1, R.drawable.celiang_choose_dongtaixuetang, "动态血糖", 143),
            new Item(7, R.drawable.celiang_choose_xueyang, "血氧", 115),
            new Item(8, R.drawable.celiang_choose_xiaomingyin, "哮鸣音", 115),
            new Item(10, R.drawable.celiang_choose_liusufengzhi, "流速峰值", 143),
            new Item(11, R.drawable.celiang_choose_tiwen, "体温", 143),
            new Item(6, R.drawable.celiang_choose_bushu, "记录运动", 135),
            new Item(9, R.drawable.celiang_choose_wuhuayongyao, "雾化用药", 115),
            new Item(14, R.drawable.celiang_choose_zhihuan, "智能指环", 143),
    };

    /**
     * Status codes written after the colon in the stored string; initOrder treats any other number
     * as a bad entry and falls back to the default layout.
     */
    public static final int ITEM_STATUS_HIDE = 0;
    public static final int ITEM_STATUS_LARGE = 1;
    public static final int ITEM_STATUS_SMALL = 2;

    /**
     * Copies each entry so the statuses set while parsing stay out of mItemList; the result keeps
     * table order.
     */
    private static Item[] makeItemList() {
        Item[] list = new Item[mItemList.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = mItemList[i].copyItem();
        }
        return list;
    }

    /**
     * Same copying as makeItemList, applied to the choose table.
     */
    public static Item[] makeChooseItemList() {
        Item[] list = new Item[mChooseItemList.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = mChooseItemList[i].copyItem();
        }
        return list;
    }

    public static class Item {
        public int mTag;
        int mDrawalbeResource;
        String mName;
        /**
         * New tiles start as small, matching the default group used when no saved order exists.
         */
        int mStatus = ITEM_STATUS_SMALL;
        public int mHeight;

        Item() {
        }

        Item(int tag, int res, String name) {
            mTag = tag;
            mDrawalbeResource = res;
            mName = name;
        }

        Item(int tag, int res, String name, int height) {
            mTag = tag;
            mDrawalbeResource = res;
            mName = name;
            mHeight = height;
        }

        /**
         * Field-by-field copy; the name gets a new String object, so the copy shares no String
         * instance with the original.
         */
        Item copyItem() {
            Item item = new Item();
            item.mTag = mTag;
            item.mDrawalbeResource = mDrawalbeResource;
            item.mName = new String(mName);
            item.mStatus = mStatus;
            item.mHeight = mHeight;
            return item;
        }
    }


    /**
     * Tags reserved for label entries in an item list; saveOrder skips items carrying them, so
     * they are not written to the stored string.
     */
    public final static int LABEL_HEADER_TAG = 20;
    public final static int LABEL_BOTTOM_TAG = 21;

    /**
     * Appends tiles to the three caller lists, which should start empty because only the failure
     * path clears them. A missing or empty string puts every tile in smallList in table order.
     * Otherwise each entry is applied in stored order, e.g. "2:1|0:2|..." puts tag 2 into
     * largeList and tag 0 into smallList. Returns the raw stored string so saveOrder can tell
     * whether anything changed.
     */
    public static String initOrder(
            List<Item> largeList,
            List<Item> smallList,
            List<Item> hideList) {

        String order = PrefMMKV.get().getString(PREF_CELIANG_GRID + CurrentUserInfo.get().userId, "");
        Item[] items = makeItemList();
        if (TextUtils.isEmpty(order)) {
            smallList.addAll(Arrays.asList(items));
        } else {
            // The entry count must equal the table size. A string saved for a table with more or
            // fewer tiles is therefore dropped and every tile goes to smallList, rather than being
            // partly applied.
            String[] orderSplit = order.split("\\|");
            if (orderSplit.length != items.length) {
                smallList.addAll(Arrays.asList(items));
            } else {
                List<Integer> tagList = new ArrayList<>();
                // Any bad entry throws and lands in the catch below: not exactly one tag:status
                // pair (e.g. "3" or "3:1:2"), a non-numeric part, an unknown tag, a repeated tag,
                // or a status outside 0-2.
                try {
                    for (String s : orderSplit) {
                        String[] split = s.split(":");
                        if (split.length != 2) {
                            throw new Exception("");
                        }

                        int tag = Integer.parseInt(split[0]);
                        int status = Integer.parseInt(split[1]);
                        Item item = findItem(items, tag);
                        if (item == null) {
                            throw new Exception("");
                        }
                        // tagList records tags already placed, so no tag can land in two lists;
                        // together with the length check, each table tile ends up in exactly one
                        // list.
                        if (tagList.contains(tag)) {
                            throw new Exception("");
                        }

                        if (status == ITEM_STATUS_HIDE) {
                            item.mStatus = ITEM_STATUS_HIDE;
                            hideList.add(item);
                        } else if (status == ITEM_STATUS_SMALL) {
                            item.mStatus = ITEM_STATUS_SMALL;
                            smallList.add(item);
                        } else if (status == ITEM_STATUS_LARGE) {
                            item.mStatus = ITEM_STATUS_LARGE;
                            largeList.add(item);
                        } else {
                            throw new Exception("");
                        }

                        tagList.add(tag);
                    }
                } catch (Exception e) {
                    // Entries placed before the failure are discarded, so the caller never
                    // receives a half-applied layout; the fallback puts every tile in smallList,
                    // in table order.
                    largeList.clear();
                    smallList.clear();
                    hideList.clear();
                    smallList.addAll(Arrays.asList(items));
                }
            }
        }
        return order;
    }

    /**
     * Linear search by tag; null means the saved string names a tag that is not in the table.
     */
    private static Item findItem(Item[] items, int tag) {
        for (Item item : items) {
            if (item.mTag == tag) {
                return item;
            }
        }
        return null;
    }

    /**
     * Rebuilds the stored string from items in list order, skipping label entries, and writes it
     * under the current user's key. Returns true when the new string differs from order, ignoring
     * case. For example, moving tag 3 ahead of tag 2 changes the string and yields true, while
     * saving an unchanged list yields false.
     */
    public static boolean saveOrder(List<Item> items, String order) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.mTag == LABEL_HEADER_TAG || item.mTag == LABEL_BOTTOM_TAG) {
                continue;
            }
            sb.append(items.get(i).mTag);
            sb.append(":" + item.mStatus);
            if (i != items.size() - 1) {
                sb.append("|");
            }
        }
        PrefMMKV.get().putString(PREF_CELIANG_GRID + CurrentUserInfo.get().userId, sb.toString());
        return !sb.toString().equalsIgnoreCase(order);
    }
}
