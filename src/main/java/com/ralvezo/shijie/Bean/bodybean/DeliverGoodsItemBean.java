package com.ralvezo.shijie.Bean.bodybean;

/**
 * One goods item of a delivery from stock: the goods id and the quantity.
 */
public class DeliverGoodsItemBean {

    /**
     * Setters only; nothing in this class reads the values back.
     */
    private int goodsId;

    private int number;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
