/*
 * Holds two shared color ints, a dark gray and a light gray, parsed once from hex strings when the
 * class loads.
 */
package com.galvilio.icerreport;

import android.graphics.Color;

public class ColorUnit {

    final protected static int darkGray  = Color.parseColor("#686868");

    final protected static int  lightGray = Color.parseColor("#E5E5E5"); ;

}
