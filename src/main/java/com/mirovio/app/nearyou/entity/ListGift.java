package com.mirovio.app.nearyou.entity;

import java.util.ArrayList;

/**
 * 礼物列表
 */

public class ListGift extends ArrayList<GiftBean>{

}
