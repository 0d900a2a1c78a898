/*
 * Holds the server's base address and the full endpoint URLs the app calls, each formed by
 * appending an api path to that base. The paths cover merchants and banners, orders and comments,
 * user login and profile, SMS codes, collections, bank-card and withdrawal actions, coupons,
 * cities, app version and media upload.
 */
package com.priletor.android.yjq.toolkit;

/**
 * Several names share an endpoint. HOMEPAGE and CAROUSEL both end in api/merchant/bannerList, and
 * TJPL and DDPJTP both end in api/orderComment/create, so editing the path of one of a pair leaves
 * the other unchanged.
 */
public class Constants {
	/**
	 * Base for every URL below; it ends in a slash so each path can be appended directly. It is
	 * not final, but the constants are built from it once, when the class initialises. Assigning
	 * it a new value later changes only code that reads NetWorkBaseURL itself, not HOMEBANNER and
	 * the rest.
	 */
	public  static String  NetWorkBaseURL="http://service.example:8080/";

	/**
	 * Static initialisers run in textual order, and Java rejects a forward reference by simple
	 * name in an initializer, so NetWorkBaseURL must stay declared above these fields. Each
	 * constant is then simply the base followed by its suffix, here api/merchant/list.
	 */
	public final static String HOMEBANNER=NetWorkBaseURL+"api/merchant/list";   
	  /** 首页接口地址*/
   public static final String HOMEPAGEINDEX = NetWorkBaseURL + "api/merchant/indexBannerList";
   /** 首页轮播图列表*/
   public static final String HOMEPAGE = NetWorkBaseURL + "api/merchant/bannerList";
   /** 点评家居详情页面*/
   public static final String DPJJ = NetWorkBaseURL + "api/merchant/detail";
   /** 点评家居图片列表*/
   public static final String DPJJTP = NetWorkBaseURL + "api/merchant/detailList";
   /** 轮播图列表*/
   public static final String CAROUSEL = NetWorkBaseURL + "api/merchant/bannerList";
   /** 订单页面*/
   public static final String DINGDAN = NetWorkBaseURL + "api/order/list";
   /** 设置界面*/
   public static final String SETTING = NetWorkBaseURL + "api/user/info";
   /** 验证码获取*/
   public static final String YZM = NetWorkBaseURL + "api/sms/send";
   /** 登录*/
   public static final String SIGN = NetWorkBaseURL + "api/user/login";
   /** 我的收藏列表*/
   public static final String COLLECTION = NetWorkBaseURL + "api/collect/list";
   /** 收藏成功*/
   public static final String PUTCOLLECTION = NetWorkBaseURL + "api/collect/success";
   /** 退出登陆*/
   public static final String TUICHU = NetWorkBaseURL + "api/user/logout";
   /** 订单支付*/
   public static final String PAY = NetWorkBaseURL + "api/order/create";
   /** 收藏一键删除*/
   public static final String DELETE = NetWorkBaseURL + "api/collect/cancel";
   /** 视频点击*/
   public static final String VIDEO = NetWorkBaseURL + "api/merchantLog/videoClick";
   /** 版本更新*/
   public static final String BBGX = NetWorkBaseURL + "api/app/version";
   /** 添加评论*/
   public static final String TJPL = NetWorkBaseURL + "api/orderComment/create";
    /** 协议短信验证码*/
   public static final String XYZM = NetWorkBaseURL + "api/sms/encrypt";
   /** 评论列表*/
   public static final String PLLB = NetWorkBaseURL + "api/orderComment/list";
   /** 当前城市*/
   public static final String CITY = NetWorkBaseURL + "api/city/list";
   /** 头像修改上传图片*/
   public static final String PHOTO = NetWorkBaseURL + "api/qiniu/uploadMedia";
   /** 用户反馈*/
   public static final String YHFK = NetWorkBaseURL + "api/feedback/create";
   /** 头像名字修改*/
   public static final String TPMZ = NetWorkBaseURL + "api/user/update";
   /** 验证银行卡修改验证码*/
   public static final String ZHYZM = NetWorkBaseURL + "api/sms/pay/send";
   /** 解绑银行卡*/
   public static final String JBYHK = NetWorkBaseURL + "api/user/unbind";
   /** 密码校验*/
   public static final String MMJY = NetWorkBaseURL + "api/user/passwordVerify";
   /** 短信验证校验*/
   public static final String DXYZ = NetWorkBaseURL + "api/user/codeVerify";
   /** 提现记录接口*/
   public static final String TXLB = NetWorkBaseURL + "api/user/withdraw/list";
   /** 提现申请接口*/
   public static final String TXSQ = NetWorkBaseURL + "api/user/withdraw/create";
   /** 城市代码*/
   public static final String CITYDM = NetWorkBaseURL + "api/merchant/city/open";
   /** sn号*/
   public static final String SBH = NetWorkBaseURL + "api/merchantManager/deviceNum";
   /**商家和商家还有今日推荐列表*/
   public static final String TTLB = NetWorkBaseURL + "api/merchant/topList";
   /**营业中界面*/
   public static final String YYW = NetWorkBaseURL + "api/merchant/businessList";
  /**订单添加评论*/
   public static final String DDPJTP = NetWorkBaseURL + "api/orderComment/create";
   /**我的页面推荐视频*/
   public static final String WHTJSP = NetWorkBaseURL + "api/active/videoList";
   /**分享拍排行榜*/
   public static final String FXPHB = NetWorkBaseURL + "api/active/cashBackList";
   /**确定取消订单*/
   public static final String QXDD = NetWorkBaseURL + "api/order/cancel";
   /**已完成订单*/
   public static final String YPJDD = NetWorkBaseURL + "api/order/complete";
   /**订单中我的评论*/
   public static final String WDPJ = NetWorkBaseURL + "api/orderComment/myList";
   /**优惠券发放*/
   public static final String YHQ = NetWorkBaseURL + "api/user/coupon/distribute";
   /**优惠券列表*/
   public static final String YHQLB = NetWorkBaseURL + "api/user/coupon/list";
   /**分类图表*/
   public static final String FLTB = NetWorkBaseURL + "api/manager/merchantType/type/list";
   /**启动页图片*/
   public static final String QDY = NetWorkBaseURL + "api/apppicture/info";
   /**热门搜索*/
   public static final String HOT = NetWorkBaseURL + "api/user/hot/list";
   

}
