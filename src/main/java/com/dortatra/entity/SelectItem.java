package com.dortatra.entity;

/**
 * One choice of a select view: the text shown, its value and whether it is picked.
 */
public class SelectItem {
    private String selectText;
    private String selectValue;
    private boolean selected;

    public SelectItem() {
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
