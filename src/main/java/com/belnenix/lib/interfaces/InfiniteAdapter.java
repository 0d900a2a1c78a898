package com.belnenix.lib.interfaces;

/**
 * 无限轮播Adapter所继承的父类,其中用于标志该Adapter类为无限轮播
 */
public interface InfiniteAdapter {}
