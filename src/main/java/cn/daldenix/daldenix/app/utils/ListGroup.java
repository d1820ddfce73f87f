/*
 * Holds three untyped lists, entries, labels and values, each initialised empty.
 */
package cn.daldenix.daldenix.app.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ListGroup 类持有三个列表。
 */
public class ListGroup {
    private List entries = new ArrayList<>();
    private List labels = new ArrayList<>();
    private List values = new ArrayList<>();
}
