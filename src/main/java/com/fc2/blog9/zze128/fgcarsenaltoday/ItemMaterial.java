package com.fc2.blog9.zze128.fgcarsenaltoday;

/**
 * One improvement material, a group of the material list. The ★ and priority flags tell whether
 * any equipment that consumes it is a favourite or prioritised.
 */
public class ItemMaterial {

    private String materialNo;
    private String materialName;
    private int categoryCode;
    private String categoryName;
    /**
     * Both flags start false and change only through the setters. The constructor never sets them,
     * so a caller must mark ★ or priority after building the object.
     */
    private boolean favorite = false;
    private boolean priority = false;

    /**
     * The four values are stored as given, with no checks, so a null name or number reaches the
     * getters unchanged.
     */
    public ItemMaterial(String argMaterialNo, String argMaterialName, int argCategoryCode, String argCategoryName) {
        /* 素材番号 */
        materialNo = argMaterialNo;
        /* 素材名称 */
        materialName = argMaterialName;
        /* 分類コード */
        categoryCode = argCategoryCode;
        /* 分類名称 */
        categoryName = argCategoryName;
    }

    /* ゲッター */
    public String getMaterialNo() {
        return materialNo;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPriority() {
        return priority;
    }

    /* セッター */
    public void setFavorite(boolean argFavorite) {
        favorite = argFavorite;
    }

    public void setPriority(boolean argPriority) {
        priority = argPriority;
    }
}
