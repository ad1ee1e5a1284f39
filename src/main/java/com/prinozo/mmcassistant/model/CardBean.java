package com.prinozo.mmcassistant.model;

/**
 * A row of an option picker: its id (0 when it has none) and its text.
 */
public class CardBean {

    private int id;
    private final String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    public CardBean(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    /** The text the picker shows. */
    public String getPickerViewText() {
        return cardNo;
    }
}
