/*
 * Generic key and value pair; serializing it fails at runtime unless both K and V are
 * serializable.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 键值对
 */
public class KeyValueE<K, V> implements Serializable {
	public K Key;
	public V Value;

	public KeyValueE() {
	}

	public KeyValueE(K key, V value) {
		this.Key = key;
		this.Value = value;
	}
}
