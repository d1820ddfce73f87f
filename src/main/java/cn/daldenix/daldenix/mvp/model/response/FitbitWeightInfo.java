package cn.daldenix.daldenix.mvp.model.response;

/**
 * One weight log entry from Fitbit; the app reads none of its fields.
 */
public class FitbitWeightInfo {
}
