/*
 * The library's options picker has at most three wheels; this one adds a fourth, which only the
 * WithUnits methods fill.
 */
package pickerview;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.List;

import picker.PickerConfig;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not linked: each wheel has its own list), with up
 * to four wheels. Confirm tells the config's timeSelectListener the four indexes; each settled wheel
 * tells its changeListener.
 */
public class OptionsPickerView extends BasePickerView {

    protected final WheelView[] wheels = new WheelView[4];

    public OptionsPickerView(PickerConfig config) {
        super(config, R.layout.pickerview_options);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3, R.id.options4};
        String[] labels = {config.label1, config.label2, config.label3, null};
        for (int i = 0; i < 4; i++) {
            wheels[i] = styleWheel(ids[i], labels[i]);
            wheels[i].setOnItemSelectedListener(index -> {
                if (config.changeListener != null) {
                    int[] o = getSelectedOptions();
                    config.changeListener.onFourInts(o[0], o[1], o[2], o[3]);
                }
            });
            wheels[i].setVisibility(View.GONE);
        }
    }

    public void setOptions(List<?> options1, List<?> options2, List<?> options3) {
        setOptionsWithUnits(options1, options2, options3, null);
    }

    /** Four wheels, e.g. whole stones, "st", pounds, "lb". */
    public void setOptionsWithUnits(List<?> options1, List<?> options2, List<?> options3, List<?> options4) {
        List<?>[] lists = {options1, options2, options3, options4};
        for (int i = 0; i < 4; i++) {
            int keep = wheels[i].getCurrentItem();
            wheels[i].setAdapter(new ListItemSource(lists[i]));
            wheels[i].setCurrentItem(keep);
            wheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The library's setPicker takes nested second and third lists that follow the first wheel's
     * pick; here three flat lists go straight to the wheels, as the library's setNPicker does.
     */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        setOptions(options1, options2, options3);
    }

    public void setSelectedIndex(int option1) {
        wheels[0].setCurrentItem(option1);
    }

    public void setSelectedOptions(int option1, int option2, int option3) {
        setSelectedOptionsWithUnits(option1, option2, option3, 0);
    }

    public void setSelectedOptionsWithUnits(int option1, int option2, int option3, int option4) {
        int[] o = {option1, option2, option3, option4};
        for (int i = 0; i < 4; i++) {
            wheels[i].setCurrentItem(o[i]);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectedOptions(option1, option2, option3);
    }

    /** The index each of the four wheels rests on (0 for a hidden wheel). */
    public int[] getSelectedOptions() {
        int[] o = new int[4];
        for (int i = 0; i < 4; i++) {
            o[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getCurrentItem() : 0;
        }
        return o;
    }

    @Override
    protected void onSubmit(View v) {
        if (config.timeSelectListener != null) {
            int[] o = getSelectedOptions();
            config.timeSelectListener.onViewRect(o[0], o[1], o[2], o[3], v);
        }
    }
}
