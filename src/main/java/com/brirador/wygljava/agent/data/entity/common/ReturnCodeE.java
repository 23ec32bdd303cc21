/*
 * Result code and summary with success defaults: new ReturnCodeE() has Code 1 and an empty
 * Summary, and the one-argument form also keeps Summary empty.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 操作结果: Code 大于 0 为成功, 0 及以下为失败; Summary 为说明
 */
public class ReturnCodeE implements Serializable {
	public int Code = 1;
	public String Summary = "";

	public ReturnCodeE() {
	}

	public ReturnCodeE(int code) {
		this.Code = code;
	}

	public ReturnCodeE(int code, String summary) {
		this.Code = code;
		this.Summary = summary;
	}
}
