/*
 * Static builders for the request maps of three insurance API calls: the first quote from a
 * SubmitOrder, a second quote from an OrderDetailsResponse, and the confirmation step. Each map
 * starts with the token read from shared preferences under "accounts", and callers serialize it to
 * JSON and sign it, as ModifyQuoteAgainUtil.sendInsuranceRequest does with SecondQuote. The
 * builders differ in which fields they include and which nulls they replace with empty strings.
 */
package brilerix.sdcar.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.sdcar.bean.SubmitOrder;
import brilerix.sdcar.response.OrderDetailsResponse;

/**
 * Holds no state; every method builds a new HashMap on each call, so maps are never shared between
 * requests.
 */
public class QuoteAndVerifyRequestParmsUtil {

    /**
     * 提交订单并报价
     *
     * @param quoteType 是否带上重复购买、订单号和验证码字段
     */
    public static Map<String, Object> Quote(SubmitOrder submitOrder, boolean quoteType) {

        // Values are copied as the SubmitOrder getters return them, with no null replacement, so a
        // missing value goes in as a null entry.
        Map<String, Object> params = new HashMap<>();
        // Every builder reads this same token first; a request made before the token is stored
        // carries whatever getEntity returns for the absent key.
        params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        //是否含购税
        params.put("isBuyTax", submitOrder.getIsBuyTax());
        //订单类型
        params.put("type", submitOrder.getType());
        //是否只询价
        params.put("isEnquiry", submitOrder.getIsEnquiry());
        //是否新车
        params.put("isNew", submitOrder.getIsNew());
        //车牌
        params.put("licenseNo", submitOrder.getLicenseNo());
        //公司代码
        params.put("company", submitOrder.getCompany());
        //车辆种类code
        params.put("carKindCode", submitOrder.getCarKindCode());
        //品牌名称
        params.put("brandName", submitOrder.getBrandName());
        //发动机号
        params.put("engine", submitOrder.getEngine());
        //过户车登记日期
        params.put("enrollDate", submitOrder.getEnrollDate());
        //车架号
        params.put("vin", submitOrder.getVin());
        //型号code
        params.put("modelCode", submitOrder.getModelCode());
        //过户车用途
        params.put("carUsedType", submitOrder.getCarUsedType());
        //过户车转让日期
        params.put("transferDate", submitOrder.getTransferDate());
        //险种
        params.put("insurances", submitOrder.getInsurances());
        //相关人
        params.put("relationUser", submitOrder.getRelationUser());
        //交强险开始时间 时间戳
        params.put("ciStartTime", submitOrder.getCiStartTime());
        //交强险结束时间 时间戳
        params.put("ciEndTime", submitOrder.getCiEndTime());
        //商业险开始时间 时间戳
        params.put("biStartTime", submitOrder.getBiStartTime());
        //商业险结束时间 时间戳
        params.put("biEndTime", submitOrder.getBiEndTime());
        //座位数
        params.put("vehicleSeat", submitOrder.getVehicleSeat());
        //排气量
        params.put("exhaustScale", submitOrder.getExhaustScale());
        //车损险的修理厂code
        params.put("repairCode", submitOrder.getRepairCode());
        //车损险的修理厂名称
        params.put("repairName", submitOrder.getRepairName());
        //车损险接车时间 时间戳 车损险启保开始时间
        params.put("carReceiptDate", submitOrder.getCarReceiptDate());
        //接车车架号
        params.put("carReceiptNo", submitOrder.getCarReceiptNo());
        //城市
        params.put("city", submitOrder.getCity());

        // With quoteType false, the six repeat-purchase, order and verification keys are left out
        // entirely rather than sent empty.
        if (quoteType) {
            //是否重复购买
            params.put("repeatBuy", submitOrder.getRepeatBuy());
            //订单id
            params.put("order", submitOrder.getOrder());
            //交强险验证码
            params.put("ciVerification", submitOrder.getCiVerification());
            //商业险验证码
            params.put("biVerification", submitOrder.getBiVerification());

            //交强险验证码key(反回)
            params.put("ciVerificationKey", submitOrder.getCiVerificationKey());
            //商业险验证码key(反回)
            params.put("biVerificationKey", submitOrder.getBiVerificationKey());
        }
        // The caller gets a mutable map and may add to it, but sendInsuranceRequest signs whatever
        // the map holds at that moment.
        return params;
    }

    /**
     * 二次报价
     */
    public static Map<String, Object> SecondQuote(OrderDetailsResponse response) {

        // Most string fields go through a null check and become "" so the key is always present
        // with a string value. Numeric fields, the verification values and the repair-receipt
        // fields pass through unchanged, and relationUser is serialized to a JSON string with Gson
        // rather than put as an object.
        Map<String, Object> params = new HashMap<>();
        // The same "accounts" token as the other builders, read fresh on each call, so a re-quote
        // uses the current login.
        params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        //订单号
        params.put("order", response.getOrder() == null ? "" : response.getOrder());
        //品牌名称 返回中带
        params.put("brandName", response.getBranName() == null ? "" : response.getBranName());
        //车牌
        params.put("licenseNo", response.getLicenseNo() == null ? "" : response.getLicenseNo());
        //是否含购税
        params.put("isBuyTax", response.getIsBuyTax());
        //是否只询价
        params.put("isEnquiry", response.getIsEnquiry());
        //订单类型
        params.put("type", response.getType());
        //公司代码
        params.put("company", response.getCompanyCode() == null ? "" : response.getCompanyCode());
        //险种
        params.put("insurances", response.getInsurancesJson());
        // 相关人
        params.put("relationUser", new Gson().toJson(response.getUsers()));
        //交强开始时间 时间戳
        params.put("ciStartTime", response.getCiStartTime() == null ? "" : response.getCiStartTime());
        //交强结束时间 时间戳
        params.put("ciEndTime", response.getCiEndTime() == null ? "" : response.getCiEndTime());
        //商业开始时间 时间戳
        params.put("biStartTime", response.getBiStartTime() == null ? "" : response.getBiStartTime());
        //商业结束时间 时间戳
        params.put("biEndTime", response.getBiEndTime() == null ? "" : response.getBiEndTime());
        //交强险验证码 默认 空
        params.put("ciVerification", response.getCiVerification());
        //商业险验证码 默认 空
        params.put("biVerification", response.getBiVerification());
        //交强验证码key 默认 空
        params.put("ciVerificationKey", response.getCiVerificationKey());
        //商业验证码key 默认 空
        params.put("biVerificationKey", response.getBiVerificationKey());
        //是否新车
        params.put("isNew", response.getIsNew());
        //车辆种类code 返回中带
        params.put("carKindCode", response.getCarKindCode() == null ? "" : response.getCarKindCode());
        //过户车用途 返回中带
        params.put("carUsedType", response.getCarUsedType() == null ? "" : response.getCarUsedType());
        //发动机号 返回中带
        params.put("engine", response.getEngine() == null ? "" : response.getEngine());
        //车辆登记日期 返回中带
        params.put("enrollDate", response.getEnrollDate() == null ? "" : response.getEnrollDate());
        //车架号 返回中带
        params.put("vin", response.getVin() == null ? "" : response.getVin());
        //型号code 返回中带
        params.put("modelCode", response.getModelCode() == null ? "" : response.getModelCode());
        //过户车转让日期 返回中带
        params.put("transferDate", response.getTransferDate() == null ? "" : response.getTransferDate());
        //座位数 返回中带
        params.put("vehicleSeat", response.getVehicleSeat());
        //排气量 返回中带
        params.put("exhaustScale", response.getExhaustScale());
        //是否重复购买
        params.put("repeatBuy", response.getRepeatBuy());
        //车损险的修理厂code
        params.put("repairCode", response.getRepairCode() == null ? "" : response.getRepairCode());
        //车损险的修理厂名称
        params.put("repairName", response.getRepairName() == null ? "" : response.getRepairName());
        //车损险接车时间 时间戳
        params.put("carReceiptDate", response.getCarReceiptDate());
        //接车车架号
        params.put("carReceiptNo", response.getCarReceiptNo());
        //城市
        params.put("city", response.getCity());

        // ModifyQuoteAgainUtil.quoteAgain sets isEnquiry and the four verification fields on
        // response just before this runs, so the map reflects that round's codes.
        return params;
    }

    /**
     * 提交投保确认
     */
    public static Map<String, Object> hebao(OrderDetailsResponse submitOrder) {

        // Confirmation map: the order id, the receipt, taxpayer and bank details, and the
        // verification pairs pass through unchanged, while only the repair fields, process number
        // and agreements are turned from null into "".
        Map<String, Object> params = new HashMap<>();
        params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        //订单id
        params.put("order", submitOrder.getOrder());
        // Receipt, taxpayer and bank values are not checked here; a null getter result becomes a
        // null map entry.
        params.put("receiptType", submitOrder.getReceiptType());
        params.put("receiptMode", submitOrder.getReceiptMode());
        params.put("taxpayer", submitOrder.getTaxpayer());
        params.put("taxpayerId", submitOrder.getTaxpayerId());
        params.put("bank", submitOrder.getBank());
        params.put("bankId", submitOrder.getBankId());
        params.put("receiptPhone", submitOrder.getReceiptPhone());
        params.put("receiptAddress", submitOrder.getReceiptAddress());
        // Carries the same verification code and key pairs as the quote request, so the
        // confirmation needs whatever codes the last quote round stored on the order.
        params.put("ciVerification", submitOrder.getCiVerification());
        params.put("biVerification", submitOrder.getBiVerification());
        params.put("ciVerificationKey", submitOrder.getCiVerificationKey());
        params.put("biVerificationKey", submitOrder.getBiVerificationKey());
        //车损险的修理厂code
        params.put("repairCode", submitOrder.getRepairCode() == null ? "" : submitOrder.getRepairCode());
        //车损险的修理厂名称
        params.put("repairName", submitOrder.getRepairName() == null ? "" : submitOrder.getRepairName());
        //车损号
        params.put("processsNo", submitOrder.getProcessNo() == null ? "" : submitOrder.getProcessNo());
        //是同意协议
        params.put("agreements", submitOrder.getAgreementsring() == null ? "" : submitOrder.getAgreementsring());

        // Returned without the app, method or sign envelope; the caller wraps and signs it as
        // sendInsuranceRequest does for quotes.
        return params;
    }
}
