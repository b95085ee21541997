// Stand-in for the game SDK's order result (billing is not rebuilt here): every order starts unpaid,
// status 0, and nothing here can mark it paid.
package com.netease.ntunisdk.base;

public class OrderInfo {
	private final String orderId;
	private int orderStatus = 0;
	private String orderErrReason;

	public OrderInfo(final String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderErrReason() {
		return orderErrReason;
	}
}
