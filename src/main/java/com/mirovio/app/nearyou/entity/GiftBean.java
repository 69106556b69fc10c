/*
 * Describes one goods or gift item: ids, type, worth, name, icon URL, status and shop id. The
 * fields carry no annotations, so a Gson mapping uses their snake_case names as keys.
 */
package com.mirovio.app.nearyou.entity;

public class GiftBean extends BaseBean{

	private String amount;
	private String good_id;
	private String good_type;// 商品类型（1:Vip充值；2：普通充值；3:会员；4:普通礼物）（但这个字段只在充值时有用）

	/**
	 * The only numeric field. It reads 0 until set, while the other fields stay null.
	 */
	private int good_worth;
	private String good_name;
	private String good_icon_url;
	private String status;
	/**
	 * Separate from good_id. Both are kept as opaque strings and never compared here.
	 */
	private String goods_shop_id;


	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGood_type() {
		return good_type;
	}

	public void setGood_type(String good_type) {
		this.good_type = good_type;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public int getGood_worth() {
		return good_worth;
	}

	public void setGood_worth(int good_worth) {
		this.good_worth = good_worth;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getGood_icon_url() {
		return good_icon_url;
	}

	public void setGood_icon_url(String good_icon_url) {
		this.good_icon_url = good_icon_url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoods_shop_id() {
		return goods_shop_id;
	}

	public void setGoods_shop_id(String goods_shop_id) {
		this.goods_shop_id = goods_shop_id;
	}

}
