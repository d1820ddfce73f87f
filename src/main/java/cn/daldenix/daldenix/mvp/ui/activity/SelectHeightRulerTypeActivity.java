/*
 * Only shows the activity_select_ruler_type layout. It reads no extras, sets no listeners and
 * keeps no state.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.daldenix.daldenix.R;

public class SelectHeightRulerTypeActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ruler_type);
    }
}
