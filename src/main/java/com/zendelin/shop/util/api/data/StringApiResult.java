/*
 * Bean for a string API answer; result defaults to empty, not null.
 */
package com.zendelin.shop.util.api.data;

public class StringApiResult {

	private String result = "";

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
