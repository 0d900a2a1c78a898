package com.belnenix.lib.net;

/**
 * Description : OKHttp简单封装
 */
public class package_info {
}
