/*
 * Holder of two lists with getters and setters. Both lists are null until set, and they are stored
 * as passed.
 */
package cn.daldenix.daldenix.util.ruler;

import java.util.List;

/**
 * An account's girth-tape setup: the parts it measures, in the order it measures them (units),
 * and the values kept with them.
 */
public class RulerConfig {
    private List<RulerPartInfo> units;
    private List<RulerPartInfo> values;

    public List<RulerPartInfo> getUnits() {
        return units;
    }

    public void setUnits(List<RulerPartInfo> units) {
        this.units = units;
    }

    public List<RulerPartInfo> getValues() {
        return values;
    }

    public void setValues(List<RulerPartInfo> values) {
        this.values = values;
    }
}
