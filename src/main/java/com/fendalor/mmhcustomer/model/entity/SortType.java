/*
 * Plain bean for one label entry holding an id, a display text and an int choose value. It is
 * either built empty and filled by setters, or built in one step by the six-argument constructor.
 */
package com.fendalor.mmhcustomer.model.entity;

/**
 * 菜品标签/排序项
 */
public class SortType {

    private int id;
    private String label;
    private int choose;

    /**
     * Leaves id and choose at 0 and label null until the setters run.
     */
    public SortType() {
    }

    // sort, status and img are not kept: no caller reads them.
    public SortType(int id, String label, int sort, int status, String img, int choose) {
        this.id = id;
        this.label = label;
        this.choose = choose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }
}
