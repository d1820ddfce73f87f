package com.ailiwean.core;

/**
 * Stand-in for NBZxing's scan type setting: which code formats a scan view reads. ALL reads every
 * format zxing knows; HIGH_FREQUENCY reads the common ones.
 */
public enum ScanTypeConfig {
    HIGH_FREQUENCY, ALL
}
