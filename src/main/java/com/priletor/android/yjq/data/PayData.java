/*
 * Holds the order-create reply in three parts: a description string, an order summary, and a
 * charge model. The charge model's nested credential holds per-channel payment data. Every field
 * is private and exposed through a getter only, so nothing in these classes changes a reply after
 * it is filled. CredentialBean holds an alipay block and a wx block side by side as separate
 * nested types.
 */
package com.priletor.android.yjq.data;

/**
 * api/order/create 的应答: 订单 + Ping++ charge (model 的字段名保持 Ping++ 的 JSON 名, fastjson 原样转给 Pingpp)
 */
public class PayData {
    private String resDesc;
    private OrderBean order;
    private ModelBean model;

    public String getResDesc() {
        return resDesc;
    }

    public OrderBean getOrder() {
        return order;
    }

    public ModelBean getModel() {
        return model;
    }

    public static class OrderBean {
        private String id;
        private String merchantName;
        private String discountAmount;
        /**
         * reducedAmount and discountAmount are Strings here, while OrdernumberData keeps
         * reducedAmount as a double.
         */
        private String reducedAmount;
        private String payType;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getReducedAmount() {
            return reducedAmount;
        }

        public String getPayType() {
            return payType;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    public static class ModelBean {
        private String id;
        private String object;
        /**
         * created is a primitive long, so a missing value reads 0.
         */
        private long created;
        /**
         * The boolean getters use the get prefix rather than is, so getLivemode and getPaid are
         * their accessor names.
         */
        private boolean livemode;
        private boolean paid;
        private String app;
        private String channel;
        private String order_no;
        private String client_ip;
        /**
         * An int, so only whole numbers fit. Ping++ charges state amount in the smallest currency
         * unit, so 1.00 CNY is 100.
         */
        private int amount;
        private String currency;
        private String subject;
        private String body;
        /**
         * Primitive long; reads 0 when absent.
         */
        private long time_expire;
        private CredentialBean credential;

        public String getId() {
            return id;
        }

        public String getObject() {
            return object;
        }

        public long getCreated() {
            return created;
        }

        public boolean getLivemode() {
            return livemode;
        }

        public boolean getPaid() {
            return paid;
        }

        public String getApp() {
            return app;
        }

        public String getChannel() {
            return channel;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getClient_ip() {
            return client_ip;
        }

        public int getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public long getTime_expire() {
            return time_expire;
        }

        public CredentialBean getCredential() {
            return credential;
        }
    }

    /**
     * CredentialBean sits directly in PayData as a sibling of ModelBean, not nested inside it,
     * though ModelBean refers to it.
     */
    public static class CredentialBean {
        private String object;
        /**
         * alipay and wx are separate fields, and a block for a channel the reply does not fill
         * stays null.
         */
        private AlipayBean alipay;
        private WxBean wx;

        public String getObject() {
            return object;
        }

        public AlipayBean getAlipay() {
            return alipay;
        }

        public WxBean getWx() {
            return wx;
        }

        public static class AlipayBean {
            /**
             * orderInfo is kept as one opaque string with no parsing here.
             */
            private String orderInfo;

            public String getOrderInfo() {
                return orderInfo;
            }
        }

        public static class WxBean {
            private String appId;
            private String partnerId;
            private String prepayId;
            private String nonceStr;
            /**
             * timeStamp is a long, while every other wx field is a String.
             */
            private long timeStamp;
            /**
             * Named packageValue because package is a Java keyword and cannot name a field.
             */
            private String packageValue;
            private String sign;

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public long getTimeStamp() {
                return timeStamp;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
