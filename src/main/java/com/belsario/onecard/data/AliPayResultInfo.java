package com.belsario.onecard.data;

/**
 * Desc:用于记录签名过的支付请求字符串转为json格式后的数据
 */

public class AliPayResultInfo {
    /**
     * alipay_trade_app_pay_response : 支付结果的json字符串
     * sign : 签名
     * sign_type : 签名类型，如RSA2
     */

    public String alipay_trade_app_pay_response;
    /**
     * The signature covers the alipay_trade_app_pay_response string exactly as received, so keep
     * that text unchanged if it is to be verified.
     */
    public String sign;
    public String sign_type;
}
