package com.hd.patrolsdk.utils.app;

/**
 * List集合排序 by a getter's value, see {@link cn.alrebex.it.hdtoolkits.common.ListSortUtil}.
 */
public class ListSortUtil<T> extends cn.alrebex.it.hdtoolkits.common.ListSortUtil<T> {
}
