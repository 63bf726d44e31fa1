package com.taldario.dddecorate.mine.fragment;

/**
 * 我的 - 装修进度 - 水电施工：和开工阶段一样，在页内显示该阶段的详情网页。
 */
public class MineDecorateProgressShuiDianFragment extends MineDecorateProgressKaigongFragment {
}
