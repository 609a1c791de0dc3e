/*
 * Hosts the material consumption screen: it sets the base layout and places a single
 * MaterialConsumeFragment in the FrameLayout container, and that fragment does all the work.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class MaterialConsumeBaseActivity extends AppCompatActivity {

    final String logTag = "FGCArsenalToday";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_base);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would put a second copy in the
        // container.
        if(savedInstanceState == null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            //フラグメント登録
            MaterialConsumeFragment materialConsumeFragment = new MaterialConsumeFragment();
            ft.add(R.id.FrameLayout, materialConsumeFragment);
            ft.commit();

        }
    }

}
