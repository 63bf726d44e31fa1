/*
 * Three String fields for a collection entry (code, type and amount), exposed both directly and
 * through getters and setters. The amount is text, not a number.
 */
package com.taldario.dddecorate.mode;

public class CollectList {

	public String collectCode;
	public String collectType;
	public String collectAmount;

	public String getCollectCode() {
		return collectCode;
	}

	public void setCollectCode(String collectCode) {
		this.collectCode = collectCode;
	}

	public String getCollectType() {
		return collectType;
	}

	public void setCollectType(String collectType) {
		this.collectType = collectType;
	}

	public String getCollectAmount() {
		return collectAmount;
	}

	public void setCollectAmount(String collectAmount) {
		this.collectAmount = collectAmount;
	}

}
