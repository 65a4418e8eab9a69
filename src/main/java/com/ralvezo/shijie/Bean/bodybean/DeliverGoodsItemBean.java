package com.ralvezo.shijie.Bean.bodybean;

/**
 * One goods item of a delivery from stock: the goods id and the quantity.
 */
public class DeliverGoodsItemBean {

    private int goodsId;

    private int number;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
