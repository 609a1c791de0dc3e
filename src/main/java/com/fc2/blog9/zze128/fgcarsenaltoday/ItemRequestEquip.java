/*
 * Carries one equipment row for display: the constructor takes every value at once, and the
 * getters return them as stored, with an empty note already turned into null.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

/**
 * One piece of equipment that consumes a material, a child row of the material list. Only the ★
 * and priority flags can change after construction.
 */
public class ItemRequestEquip {

    private String equipId = null;
    private String equipName = null;
    private String categoryName;
    private int favorite = 0;
    private int priority = 0;
    private int consumption = 0;
    private String note = null;

    public ItemRequestEquip(String argEquipId, String argEquipName, String argCategoryName,
                            int argFavorite, int argPriority, int argConsumption, String argNote) {
        /* 装備ID */
        equipId = argEquipId;
        /* 装備名称 */
        equipName = argEquipName;
        /* 分類名称 */
        categoryName = argCategoryName;
        /* ★ */
        favorite = argFavorite;
        /* 優先度 */
        priority = argPriority;
        /* 資材消費量 */
        consumption = argConsumption;
        /* 備考 */
        if (argNote != null && argNote.length() > 0) {
            note = argNote;
        } else {
            note = null;
        }
    }

    /* ゲッター */
    public int getFavorite() {
        return favorite;
    }

    public int getPriority() {
        return priority;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getEquipId() {
        return equipId;
    }

    public String getEquipName() {
        return equipName;
    }

    public int getConsumption() {
        return consumption;
    }

    public String getNote() {
        return note;
    }

    /* セッター */
    public void setFavorite(int argFavorite) {
        // Changes only the value held in this object; nothing here writes it back to storage.
        favorite = argFavorite;
    }

    public void setPriority(int argPriority) {
        priority = argPriority;
    }
}
