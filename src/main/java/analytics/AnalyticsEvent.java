/*
 * Each constant's name() is sent as the event id, so renaming a constant changes what is reported.
 */
package analytics;

/**
 * 统计事件 the app reports.
 */
public enum AnalyticsEvent {
    DataExport,
    DataReportPrint,
    DataShareDetail,
    DeviceBindEnd,
    DeviceBindStart,
    DeviceBindSuccess,
    DeviceConnectEnd,
    DeviceConnectStart,
    DeviceScanSuccess,
    PageSwitchChartMonth,
    PageSwitchChartRecent,
    PageSwitchChartWeek,
    PageSwitchChartYear,
    PageSwitchCompare,
    PageSwitchDeviceScan,
    PageSwitchHistory,
    RegisterEnd,
    RegisterStart
}
