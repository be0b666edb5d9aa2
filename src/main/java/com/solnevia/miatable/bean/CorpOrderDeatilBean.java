/*
 * Holds a recharge order's number and the payment parameters returned when the order is created;
 * both are filled from JSON by field name and only read afterwards.
 */
package com.solnevia.miatable.bean;

/**
 * 充值下单结果
 * order_no : string
 * payment_info : {"prepare_id":"string","merchant_id":"string","nonce_str":"string","timestamp":"string","pay_sign":"string"}
 */
public class CorpOrderDeatilBean {
    private String order_no;
    private PaymentInfoBean payment_info;

    public String getOrder_no() {
        return order_no;
    }

    /**
     * Null if the response has no payment_info.
     */
    public PaymentInfoBean getPayment_info() {
        return payment_info;
    }

    public CorpOrderDeatilBean() {
    }

    @Override
    public String toString() {
        return "CorpOrderDeatilBean{" +
                "order_no='" + order_no + '\'' +
                ", payment_info=" + payment_info +
                '}';
    }

    /**
     * 微信支付参数, 按 wechatPay 的参数顺序取用
     */
    public static class PaymentInfoBean {
        private String prepare_id;
        private String merchant_id;
        private String nonce_str;
        /**
         * Kept as a string, like the other parameters, and passed on as received.
         */
        private String timestamp;
        private String pay_sign;

        public String getPrepare_id() {
            return prepare_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPay_sign() {
            return pay_sign;
        }

        public PaymentInfoBean() {
        }

        @Override
        public String toString() {
            // Lists every field except pay_sign.
            return "PaymentInfoBean{" +
                    "prepare_id='" + prepare_id + '\'' +
                    ", merchant_id='" + merchant_id + '\'' +
                    ", nonce_str='" + nonce_str + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
    }
}
