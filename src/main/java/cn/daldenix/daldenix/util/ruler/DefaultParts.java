/*
 * Builds fresh lists of RulerPartInfo from type ids. MEASURE_TYPES fixes both the default
 * measuring order and which parts are rated, so getDefaultUnits, getMeasureParts, getParts and
 * isExpandable all follow it. Every call creates new objects, so a caller can change a returned
 * list without affecting anyone else.
 */
package cn.daldenix.daldenix.util.ruler;

import java.util.ArrayList;
import java.util.List;

/**
 * The body parts a girth tape knows. Types 1 to 12 are the fixed parts (1 head, 2 neck,
 * 3 shoulder, 4 bust, 5 and 6 upper arm, 7 waist, 8 hip, 9 and 10 thigh, 11 and 12 calf, left
 * before right), 100 a part the user named, 200 the height worked out from the girths and 300 the
 * body shape.
 */
public abstract class DefaultParts {

    /** The parts a new account measures, in the order the tape asks for them. */
    private static final int[] MEASURE_TYPES = {3, 5, 4, 7, 8, 9, 11, 2};

    /** The twelve fixed parts, head to right calf. */
    public static List<RulerPartInfo> getDefaultParts() {
        List<RulerPartInfo> parts = new ArrayList<>();
        for (int type = 1; type <= 12; type++) {
            parts.add(new RulerPartInfo(type));
        }
        return parts;
    }

    /** The parts a new account measures; a fresh list on every call. */
    public static List<RulerPartInfo> getDefaultUnits() {
        return getMeasureParts();
    }

    /** The parts the report rates against a range. */
    public static List<RulerPartInfo> getMeasureParts() {
        List<RulerPartInfo> parts = new ArrayList<>();
        for (int type : MEASURE_TYPES) {
            parts.add(new RulerPartInfo(type));
        }
        return parts;
    }

    /** The measured parts followed by the height (200) and the body shape (300). */
    public static List<RulerPartInfo> getParts() {
        // Building on getMeasureParts keeps the height (200) and shape (300) after the measured
        // parts.
        List<RulerPartInfo> parts = getMeasureParts();
        parts.add(new RulerPartInfo(200));
        parts.add(new RulerPartInfo(300));
        return parts;
    }

    /** Whether the report row of this part opens to show its range: the rated parts and the shape. */
    public static boolean isExpandable(int typeId) {
        if (typeId == 300) {
            return true;
        }
        // Linear scan of the eight measured types. Custom parts (100) and unmeasured fixed types
        // such as the head (1) give false.
        for (int type : MEASURE_TYPES) {
            if (type == typeId) {
                return true;
            }
        }
        return false;
    }
}
