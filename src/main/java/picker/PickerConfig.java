package picker;

import callbacks.DateViewCallback;
import callbacks.FourIntCallback;
import callbacks.ViewRectCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Description :配置类
 */

public class PickerConfig {


    public ViewRectCallback viewRectCallback;
    public DateViewCallback dateViewCallback;
    public View.OnClickListener clickListener;
    public FourIntCallback fourIntCallback;
    public String firstText ;
    public String secondText ;
    public String thirdText ;
    public String fourthText ;
    public int firstNumber ;
    public int secondNumber   ;
    public int thirdNumber ;
    public int fourthNumber   ;
    public int fifthNumber ;
    public int sixthNumber ;
    public int seventhNumber ;
    public int eighthNumber ;
    public Calendar firstDate;
    public Calendar secondDate;
    public Calendar thirdDate;
    public int ninthNumber ;
    public int tenthNumber;
    public boolean firstFlag = false;
    public boolean secondFlag = false;
    public boolean thirdFlag = false;
    public boolean fourthFlag = false;
    public boolean fifthFlag = false;
    /**
     * Visibility of six wheel columns. Only the first three are on by default.
     */
    public boolean[] columnsShown = new boolean[]{true, true, true, false, false, false};
    public boolean sixthFlag = false;
    public boolean seventhFlag = false;
    public String firstColumnText;
    public String secondColumnText;
    public String thirdColumnText;
    public String fourthColumnText;
    public String fifthColumnText;
    public String sixthColumnText;
    public int firstColumnNumber;
    public int secondColumnNumber;
    public int thirdColumnNumber;
    public int fourthColumnNumber;
    public int fifthColumnNumber;
    public int sixthColumnNumber;
    public int layoutRes;
    public ViewGroup container;
    /**
     * 17 is Android's Gravity.CENTER.
     */
    public int gravity = 17;
    public Context context;
    public String fifthText;
    public String sixthText;
    public String seventhText;
    /**
     * Colors are packed ARGB ints, so negative values are opaque colors.
     */
    public int firstAccentColor = -16417281;
    public int secondAccentColor = -16417281;
    public int thirdAccentColor = -16417281;
    public int fourthAccentColor = -16417281;
    /**
     * 0xFF000000, opaque black.
     */
    public int blackColor = -16777216;
    /**
     * 0xFFFFFFFF, opaque white.
     */
    public int whiteColor = -1;
    public int lightGrayColor = -657931;
    public int firstSize = 17;
    public int secondSize = 18;
    public int thirdSize = 18;
    public int grayColor = -5723992;
    public int darkGrayColor = -14013910;
    public int paleGrayColor = -2763307;
    public int secondWhiteColor = -1;
    public float multiplier = 1.6F;
    public boolean eighthFlag;
    public boolean ninthFlag = true;
    public boolean tenthFlag = true;
    public boolean eleventhFlag = false;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int eleventhNumber = 9;

    public boolean twelfthFlag = false;
    public boolean thirteenthFlag = true;

    /**
     * Type 1 picks the options layout. Any other value picks the time layout.
     */
    public PickerConfig(int pickViewType) {
        if (pickViewType == 1) {
            this.layoutRes = R.layout.pickerview_options;
        } else {
            this.layoutRes = R.layout.pickerview_time;
        }

    }

}
