package com.mirovio.app.nearyou.ui.conversation;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 会话列表：IM 的会话列表，MessageFragment 用 setUri 选择会话类型；点击会话进入 ConversationActivity
 */
public class SationListFragment extends ConversationListFragment {
}
