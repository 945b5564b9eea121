/* Plain stand-in for the QuickSDK channel SDK (sign-in and billing services, not rebuilt). */
package com.quicksdk.entity;

/**
 * Holds one order's fields; only extrasParams, amount and price can be read back, and toString
 * lists each field as name=value.
 */
public class OrderInfo {
    private String cpOrderID;
    private String goodsName;
    private String goodsDesc;
    private String goodsID;
    private String extrasParams;
    private int count;
    private double amount;
    private double price;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "cpOrderID=" + cpOrderID + ", goodsID=" + goodsID + ", goodsName=" + goodsName
                + ", goodsDesc=" + goodsDesc + ", count=" + count + ", amount=" + amount
                + ", price=" + price + ", extrasParams=" + extrasParams;
    }
}
