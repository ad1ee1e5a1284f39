/*
 * Holds a list of search-word entries kept in a field named search_list; getWordList and
 * setWordList read and write that field, and each entry carries one search_word string.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

public class FoodHotSearch {


    private List<WordListBean> search_list;

    public List<WordListBean> getWordList() {
        return search_list;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.search_list = wordList;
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
