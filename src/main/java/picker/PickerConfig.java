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

    /** Time picker: told the picked date and the confirm button. */
    public DateViewCallback optionsSelectListener;
    /** Options picker: told the four picked indexes and the confirm button. */
    public ViewRectCallback timeSelectListener;
    /** Options picker: told the four indexes each time a wheel settles. */
    public FourIntCallback changeListener;
    /** Confirm, cancel and title texts of the title bar (over submitText, cancelText, titleText). */
    public String labelHour;
    public String labelMinute;
    public String labelSecond;
    public String submitText;
    public String cancelText;
    public String titleText;
    /** Time picker: the year, month and day wheels' labels. */
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    /** Options picker: the wheels' labels. */
    public String label1;
    public String label2;
    public String label3;
    /** Colour of the title bar's buttons. */
    public int colorOut;
    /** Colour of the wheels' centre item; colorTextCenter, when set, over it. */
    public int colorCenter;
    public int colorTextCenter;
    /** Wheel text size in sp; the centre item may grow to itemTextSizeMax. */
    public int itemTextSize;
    public int itemTextSizeMin;
    public int itemTextSizeMax;
    public float lineSpacing;
    /** Time picker: which of year, month, day, hour, minute, second show. */
    public boolean[] visibleFlags = new boolean[]{true, true, true, false, false, false};
    /** Time picker: the date it opens on, and the first and last dates it offers. */
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;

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
