/*
 * Confirmation result for several sellers: overall totals as strings plus one
 * ConfirmOrderResultInfo per seller.
 */
package com.peltano.it.shennan.model.order;

import java.util.List;

public class ConfirmOrderListResultInfo {
	public String OrderTotalQuantity;
	public String OrderTotalAmount;
	public String OrderTotalFreightAmount;
	public String OrderTotalDecudtAmount;
	public List<ConfirmOrderResultInfo> OrderList;
}
