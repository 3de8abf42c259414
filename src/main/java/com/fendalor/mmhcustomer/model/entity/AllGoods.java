/*
 * Holds one dish of a shop and can cross Android process or component boundaries as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the nine fields in the same order, because
 * a Parcel stores values by position, not by name. CREATOR is how Android rebuilds instances from
 * a Parcel.
 */
package com.fendalor.mmhcustomer.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺菜品
 */
public class AllGoods implements Parcelable {

    private int id;
    private String goodsName;
    private String goodsImg;
    private int stock;
    private double goodsPrice;
    private int saleAmont;
    private String makingProcess;
    private String goodsDesc;
    private int goodsLabelId;

    /**
     * Leaves every field at its default (0, 0.0 or null) so the object can be filled through the
     * setters.
     */
    public AllGoods() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering one side without the
     * other shifts every later read, so values land in the wrong fields.
     */
    protected AllGoods(Parcel in) {
        id = in.readInt();
        goodsName = in.readString();
        goodsImg = in.readString();
        stock = in.readInt();
        goodsPrice = in.readDouble();
        saleAmont = in.readInt();
        makingProcess = in.readString();
        goodsDesc = in.readString();
        goodsLabelId = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getSaleAmont() {
        return saleAmont;
    }

    public void setSaleAmont(int saleAmont) {
        this.saleAmont = saleAmont;
    }

    public String getMakingProcess() {
        return makingProcess;
    }

    public void setMakingProcess(String makingProcess) {
        this.makingProcess = makingProcess;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getGoodsLabelId() {
        return goodsLabelId;
    }

    public void setGoodsLabelId(int goodsLabelId) {
        this.goodsLabelId = goodsLabelId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, so a goodsName or goodsDesc that was never set comes back
        // as null after the round trip.
        dest.writeInt(id);
        dest.writeString(goodsName);
        dest.writeString(goodsImg);
        dest.writeInt(stock);
        dest.writeDouble(goodsPrice);
        dest.writeInt(saleAmont);
        dest.writeString(makingProcess);
        dest.writeString(goodsDesc);
        dest.writeInt(goodsLabelId);
    }

    /**
     * Android finds this public static field by name when it unparcels an AllGoods; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<AllGoods> CREATOR = new Creator<AllGoods>() {
        @Override
        public AllGoods createFromParcel(Parcel in) {
            return new AllGoods(in);
        }

        @Override
        public AllGoods[] newArray(int size) {
            return new AllGoods[size];
        }
    };
}
