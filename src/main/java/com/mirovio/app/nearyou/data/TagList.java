package com.mirovio.app.nearyou.data;

import com.mirovio.app.nearyou.entity.TagBean;

import java.util.ArrayList;

/**
 * 标签列表
 */
public class TagList extends ArrayList<TagBean> {
}
