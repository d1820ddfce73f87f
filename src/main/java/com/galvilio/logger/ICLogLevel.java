/*
 * Six log levels in declaration order; reordering or inserting a constant shifts every ordinal and
 * so changes the level any caller passes on.
 */
package com.galvilio.logger;

/**
 * 日志级别, from the most to the least detailed; the native logger takes the ordinal.
 */
public enum ICLogLevel {
    kLogLevelVerbose,
    kLogLevelDebug,
    kLogLevelInfo,
    kLogLevelWarn,
    kLogLevelError,
    kLogLevelFatal
}
