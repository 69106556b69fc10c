package com.mirovio.app.nearyou.entity;

import java.util.ArrayList;

/**
 * 好友列表
 */
public class FriendList extends ArrayList<FriendBean> {
}
