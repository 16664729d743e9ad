/*
 * Describes a TRTC view layout: a layout type, horizontal and vertical spacing, a grid row count
 * and the list of items to place.
 */
package com.tencent.tyic.core.model.params;

import java.util.List;

public class UpdateTRTCLayoutParam extends Params {
    private int layoutType;
    private int horSpace;       //水平间隔
    private int verSpace;       //垂直间隔
    private int gridRows;
    /**
     * Stays null until setLayoutItems is called. The getter returns the stored list itself, so
     * changes made through it show up here.
     */
    private List<LayoutItem> layoutItems;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getHorSpace() {
        return horSpace;
    }

    public void setHorSpace(int horSpace) {
        this.horSpace = horSpace;
    }

    public int getVerSpace() {
        return verSpace;
    }

    public void setVerSpace(int verSpace) {
        this.verSpace = verSpace;
    }

    public int getGridRows() {
        return gridRows;
    }

    public void setGridRows(int gridRows) {
        this.gridRows = gridRows;
    }

    public List<LayoutItem> getLayoutItems() {
        return layoutItems;
    }

    public void setLayoutItems(List<LayoutItem> layoutItems) {
        this.layoutItems = layoutItems;
    }

}
