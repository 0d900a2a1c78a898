package com.belnenix.lib.widge.dialog;

/*
 * 自定义dialog
 */
public class package_info {
}
