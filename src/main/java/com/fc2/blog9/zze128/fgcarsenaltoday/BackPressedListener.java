/*
 * Callback contract with a single method for reacting to a back press.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

public interface BackPressedListener {
    public void onBackPressed();
};
