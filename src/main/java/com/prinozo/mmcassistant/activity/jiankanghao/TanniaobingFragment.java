package com.prinozo.mmcassistant.activity.jiankanghao;

/**
 * 糖尿病 tab: the articles of the "diabetes" key.
 */
public class TanniaobingFragment extends JianKanHaoArticleFragment {
}
