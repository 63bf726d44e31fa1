/*
 * Empty Serializable base; subclasses such as CaseDetailInfo inherit only serializability.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;

public class BaseMode implements Serializable {
	private static final long serialVersionUID = 1L;
}
