/*
 * Lets the user choose between two height-ruler setups: the first option opens
 * HeightRulerConnectActivity, the second opens HeightRulerConnectActivity2. Either choice closes
 * this screen, and so does the back icon. onCreate looks up the views by id, applies the stored
 * theme color to the status bar, the toolbar and both option icons, and then wires the three click
 * handlers.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.blankj.utilcode.util.ActivityUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class HeightRulerSelectTypeActivity extends SupportActivity {

    private int themeColor;
    private Toolbar toolbar;
    private TextView titleTv;
    private ImageView backImg;
    private ConstraintLayout typeOneRoot;
    private ConstraintLayout typeTwoRoot;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Finishing here means that leaving the connect screen does not return to this chooser.
     */
    private void onTypeOneClicked(View view) {
        ActivityUtils.startActivity(this, HeightRulerConnectActivity.class);
        finish();
    }

    /**
     * The second option is handled the same way but opens the other connect screen.
     */
    private void onTypeTwoClicked(View view) {
        ActivityUtils.startActivity(this, HeightRulerConnectActivity2.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_height_ruler_select_type);

        toolbar = findViewById(R.id.toolbar);
        titleTv = findViewById(R.id.toolbar_title);
        backImg = findViewById(R.id.back);
        typeOneRoot = findViewById(R.id.type_root1);
        typeTwoRoot = findViewById(R.id.type_root2);

        // The stored theme color is read once, and every themed view below uses it.
        themeColor = SpHelper.getThemeColor();

        StatusBarUtils.setStatusBarColor(this, themeColor);
        // Both option icons are looked up and tinted here without being kept in fields.
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this,
                (ImageView) findViewById(R.id.ifv1),
                (ImageView) findViewById(R.id.ifv2));

        toolbar.setBackgroundColor(themeColor);
        titleTv.setTextColor(Color.WHITE);
        backImg.setColorFilter(Color.WHITE);

        titleTv.setText(ViewHelper.getStringByName("key_select_equipment", this, R.string.key_select_equipment));

        // Listeners are attached last, after all views have been found and styled.
        backImg.setOnClickListener(this::onBackClicked);
        typeOneRoot.setOnClickListener(this::onTypeOneClicked);
        typeTwoRoot.setOnClickListener(this::onTypeTwoClicked);
    }
}
