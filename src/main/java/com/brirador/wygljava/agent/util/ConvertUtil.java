/*
 * Copies values between objects by reflection: each public instance field of the source is matched
 * by name against the public fields of the target.
 */
package com.brirador.wygljava.agent.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 同名公共字段间的数据拷贝
 */
public class ConvertUtil {

	/**
	 * 把 from 中与 to 同名且类型可赋值的字段值拷贝到 to
	 */
	public static void convert(Object from, Object to) {
		if (from == null || to == null) {
			return;
		}
		for (Field src : from.getClass().getFields()) {
			if (Modifier.isStatic(src.getModifiers())) {
				continue;
			}
			try {
				Field dst = to.getClass().getField(src.getName());
				// Static and final targets are left alone, as are source fields that have no
				// same-named public target field.
				if (Modifier.isStatic(dst.getModifiers()) || Modifier.isFinal(dst.getModifiers())) {
					continue;
				}
				Object value = src.get(from);
				// A null cannot be stored in a primitive field, so the target keeps its current
				// value.
				if (value == null && dst.getType().isPrimitive()) {
					continue;
				}
				// Primitive target types are boxed before the isInstance check, so an Integer
				// fills an int field, while a Long offered to an int field is silently skipped.
				if (value == null || wrap(dst.getType()).isInstance(value)) {
					dst.set(to, value);
				}
			} catch (NoSuchFieldException | IllegalAccessException ignored) {
			}
		}
	}

	private static Class<?> wrap(Class<?> c) {
		if (!c.isPrimitive()) return c;
		if (c == int.class) return Integer.class;
		if (c == long.class) return Long.class;
		if (c == double.class) return Double.class;
		if (c == float.class) return Float.class;
		if (c == boolean.class) return Boolean.class;
		if (c == short.class) return Short.class;
		if (c == byte.class) return Byte.class;
		return Character.class;
	}
}
