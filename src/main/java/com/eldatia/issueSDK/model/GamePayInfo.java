/*
 * Mutable bean for one purchase that the game fills and ZDSDK.doPay reads; getCpOrderId and
 * getNotifyUrl feed the platform's pay call directly. Money is held as a String, so no numeric
 * range check happens here. extInfo, productId and productCount have setters only; productCount
 * defaults to 0 and the strings to null until set.
 */
package com.eldatia.issueSDK.model;

/**
 * One purchase: price, the game's order id, the product and where the payment result is sent.
 */
public class GamePayInfo {
	private String money;
	private String cpOrderId;
	private String extInfo;
	private String notifyUrl;
	private String productId;
	private int productCount;
	private String productName;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
