package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * Wraps a list of entries, each holding one search_word string. The list's accessors are named
 * getWordList and setWordList, although the field is search_list.
 */
public class FoodHotSearch {

    private List<WordListBean> search_list;

    public List<WordListBean> getWordList() {
        return search_list;
    }

    public void setWordList(List<WordListBean> wordListBean) {
        this.search_list = wordListBean;
    }

    public static class WordListBean {
        private String search_word;

        public String getSearch_word() {
            return search_word;
        }

        public void setSearch_word(String word) {
            this.search_word = word;
        }
    }
}
