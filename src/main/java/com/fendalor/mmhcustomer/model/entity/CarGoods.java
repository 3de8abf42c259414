/*
 * Holds one item as it sits in the cart and implements both Parcelable and Serializable, so it can
 * travel either way. Only carId and num can change after construction; every other field is fixed
 * by a constructor. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.fendalor.mmhcustomer.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 购物车中的商品（carId 10086 表示购物车中还没有）
 */
public class CarGoods implements Parcelable, Serializable {

    private String goodsName;
    private int carId;
    private String goodsImg;
    private int num;
    private int stock;
    private double price;
    private int goodsId;
    private int saleAmont;

    /**
     * This constructor is the only way to set goodsName, goodsImg, stock, price, goodsId and
     * saleAmont, because none of them has a setter.
     */
    public CarGoods(String goodsName, int carId, String goodsImg, int num, int stock, double price, int goodsId, int saleAmont) {
        this.goodsName = goodsName;
        this.carId = carId;
        this.goodsImg = goodsImg;
        this.num = num;
        this.stock = stock;
        this.price = price;
        this.goodsId = goodsId;
        this.saleAmont = saleAmont;
    }

    /**
     * Reads in the exact order writeToParcel writes. Any reordering shifts later values into the
     * wrong fields.
     */
    protected CarGoods(Parcel in) {
        goodsName = in.readString();
        carId = in.readInt();
        goodsImg = in.readString();
        num = in.readInt();
        stock = in.readInt();
        price = in.readDouble();
        goodsId = in.readInt();
        saleAmont = in.readInt();
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getCarId() {
        return carId;
    }

    /**
     * Lets carId change after construction, for example from the 10086 placeholder to a real cart
     * id.
     */
    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getNum() {
        return num;
    }

    /**
     * num is not checked against stock or against zero here, so any int is accepted.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getStock() {
        return stock;
    }

    public double getPrice() {
        return price;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getSaleAmont() {
        return saleAmont;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeInt(carId);
        dest.writeString(goodsImg);
        dest.writeInt(num);
        dest.writeInt(stock);
        dest.writeDouble(price);
        dest.writeInt(goodsId);
        dest.writeInt(saleAmont);
    }

    /**
     * Android finds this public static field by name to rebuild a CarGoods; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<CarGoods> CREATOR = new Creator<CarGoods>() {
        @Override
        public CarGoods createFromParcel(Parcel in) {
            return new CarGoods(in);
        }

        @Override
        public CarGoods[] newArray(int size) {
            return new CarGoods[size];
        }
    };
}
