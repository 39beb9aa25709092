package com.coder.magic.bleoximeter2.widget;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * 交给图片选择器配置的ImageLoader (选择器不调用它的任何方法)
 */
public class UILImageLoader implements ImageLoader {
}
