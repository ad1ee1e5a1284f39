package com.prinozo.mmcassistant.model;

/**
 * An item of an options picker: its id and the text it shows.
 */
public class CardBean {

    private int id;
    private String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    /**
     * This constructor leaves id at 0.
     */
    public CardBean(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * This shows the same text as getCardNo.
     */
    public String getPickerViewText() {
        return cardNo;
    }
}
