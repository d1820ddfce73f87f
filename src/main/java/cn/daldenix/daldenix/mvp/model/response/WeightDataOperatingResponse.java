/*
 * Declares an empty response type with no fields or methods.
 */
package cn.daldenix.daldenix.mvp.model.response;

public class WeightDataOperatingResponse {
}
