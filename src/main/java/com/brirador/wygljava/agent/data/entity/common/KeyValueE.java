package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 键值对
 */
public class KeyValueE implements Serializable {
	public Object Key;
	public Object Value;

	public KeyValueE() {
	}

	public KeyValueE(Object key, Object value) {
		this.Key = key;
		this.Value = value;
	}
}
