/*
 * Title row of one time-axis stage; content has no setter.
 */
package com.taldario.dddecorate.mode;

/**
 * 时光轴上的一个阶段（标题行），与节点 Node 同列于首页列表
 */
public class Phase extends BaseMode {
	private static final long serialVersionUID = 1L;

	/** 阶段名 */
	private String content;

	public String getContent() {
		return content;
	}
}
