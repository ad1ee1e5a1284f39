package com.prinozo.mmcassistant.activity.jiankanghao;

/**
 * 中视健康 tab: the articles of the "zhongshi_health" key.
 */
public class ZhongshijiankanFragment extends JianKanHaoArticleFragment {
}
