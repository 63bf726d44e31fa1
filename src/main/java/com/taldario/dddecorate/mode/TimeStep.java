/*
 * One step of the time axis, adding nothing to BaseMode.
 */
package com.taldario.dddecorate.mode;

/**
 * 时光轴的一步（首页的阶段列表）
 */
public class TimeStep extends BaseMode {
	private static final long serialVersionUID = 1L;
}
