/*
 * Carries a gold number, a goods worth and a status as strings. Gson reads the first two under
 * snake_case keys, while status is read under its own field name.
 */
package com.mirovio.app.nearyou.entity;

import com.google.gson.annotations.SerializedName;

public class DiamondBean extends BaseBean{

	@SerializedName("gold_number")
	private String goldNumber;
	@SerializedName("goods_worth")
	private String goodsWorth;
	private String status;

	public String getGoldNumber() {
		return goldNumber;
	}

	public void setGoldNumber(String goldNumber) {
		this.goldNumber = goldNumber;
	}

	public String getGoodsWorth() {
		return goodsWorth;
	}

	public void setGoodsWorth(String goodsWorth) {
		this.goodsWorth = goodsWorth;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
