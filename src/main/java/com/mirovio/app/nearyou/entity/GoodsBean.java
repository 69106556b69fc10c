/*
 * Groups GiftBean items into a VIP list and a normal list. Getters return what was set, possibly
 * null, and this class does not extend BaseBean.
 */
package com.mirovio.app.nearyou.entity;

import java.util.List;

public class GoodsBean{

	private List<GiftBean> vip_goods;
	private List<GiftBean> normal_goods;

	public List<GiftBean> getVip_goods() {
		return vip_goods;
	}

	public void setVip_goods(List<GiftBean> vip_goods) {
		this.vip_goods = vip_goods;
	}

	public List<GiftBean> getNormal_goods() {
		return normal_goods;
	}

	public void setNormal_goods(List<GiftBean> normal_goods) {
		this.normal_goods = normal_goods;
	}

}
