package com.fc2.blog9.zze128.fgcarsenaltoday;

/**
 * One requested piece of equipment within a plan. Only rank and quantity can change after
 * construction.
 */
public class ItemRequestEquip {

    private String equipId = null;
    private String planId = null;
    private String equipName;
    private int rank = 0;
    private int quantity = 0;
    private int status = 0;
    private String note = null;

    public ItemRequestEquip(String argEquipId, String argPlanId, String argEquipName,
                            int argRank, int argQuantity, int argStatus, String argNote) {
        /* 装備ID */
        equipId = argEquipId;
        /* 計画ID */
        planId = argPlanId;
        /* 装備名称 */
        equipName = argEquipName;
        /* 艦隊内優先度 */
        rank = argRank;
        /* 必要個数 */
        quantity = argQuantity;
        /* ステータス */
        status = argStatus;
        /* 備考 */
        if (argNote != null && argNote.length() > 0) {
            note = argNote;
        } else {
            note = null;
        }
    }

    /* ゲッター */
    public int getRank() {
        return rank;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getEquipName() {
        return equipName;
    }

    public String getEquipId() {
        return equipId;
    }

    public String getPlanId() {
        return planId;
    }

    public int getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    /* セッター */
    public void setRank(int argRank) {
        rank = argRank;
    }

    public void setQuantity(int argQuantity) {
        quantity = argQuantity;
    }
}
