package cn.daldenix.daldenix.mvp.model.advice;

/**
 * One food of a recommended meal; the app reads none of its fields.
 */
public class Food {
}
