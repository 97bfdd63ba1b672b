/*
 * Bean for an integer API answer; result defaults to 0.
 */
package com.zendelin.shop.util.api.data;

public class IntApiResult {

	private int result = 0;

	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
}
