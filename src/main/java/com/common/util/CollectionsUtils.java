package com.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * @Description:集合工具类，空判断与清空都可传入 null
 */
public class CollectionsUtils {

	/**
	 * null 或没有元素时返回 true
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * null 或长度为 0 时返回 true
	 */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * 清空集合，null 时什么都不做
	 */
	public static void setEmpty(Collection<?> collection) {
		if (collection != null) {
			// Only null is tolerated; clearing an unmodifiable collection still throws
			// UnsupportedOperationException.
			collection.clear();
		}
	}

	/**
	 * 清空 Map，null 时什么都不做
	 */
	public static void setEmpty(Map<?, ?> map) {
		if (map != null) {
			map.clear();
		}
	}
}
