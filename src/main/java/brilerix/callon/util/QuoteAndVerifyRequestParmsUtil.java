/*
 * Builds the plain request maps for quoting and for a later order step, each starting with the
 * account token that SharedPrefUtils stores under accounts. Quote reads a SubmitOrder and
 * SecondQuote reads an OrderDetailsResponse; both produce the car, coverage and date fields, while
 * hebao carries the receipt, bank and verification fields. Callers pass the map on to be
 * serialized and signed, as ModifyQuoteAgainUtil does with SecondQuote.
 */
package brilerix.callon.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.bean.SubmitOrder;
import brilerix.callon.sharepareference.SharedPrefUtils;

public class QuoteAndVerifyRequestParmsUtil {
    /**
     * Copies 25 fields without conversion, so a getter that returns null puts a null value in the
     * map. When isSecond is true, six more keys are added: repeatBuy, order and the four
     * verification values.
     */
    public static Map<String, Object> Quote(SubmitOrder order,boolean isSecond){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        data.put("isBuyTax",order.getIsBuyTax());
        data.put("type",order.getType());
        data.put("isEnquiry",order.getIsEnquiry());
        data.put("isNew",order.getIsNew());
        data.put("licenseNo",order.getLicenseNo());
        data.put("company",order.getCompany());
        data.put("carKindCode",order.getCarKindCode());
        data.put("brandName",order.getBrandName());
        data.put("engine",order.getEngine());
        data.put("enrollDate",order.getEnrollDate());
        data.put("vin",order.getVin());
        data.put("modelCode",order.getModelCode());
        data.put("carUsedType",order.getCarUsedType());
        data.put("transferDate",order.getTransferDate());
        // insurances and relationUser go in as the objects the getters return, with no JSON
        // conversion here.
        data.put("insurances",order.getInsurances());
        data.put("relationUser",order.getRelationUser());
        data.put("ciStartTime",order.getCiStartTime());
        data.put("ciEndTime",order.getCiEndTime());
        data.put("biStartTime",order.getBiStartTime());
        data.put("biEndTime",order.getBiEndTime());
        data.put("vehicleSeat",order.getVehicleSeat());
        data.put("exhaustScale",order.getExhaustScale());
        data.put("repairCode",order.getRepairCode());
        data.put("repairName",order.getRepairName());

        if (isSecond){
            data.put("repeatBuy",order.getRepeatBuy());
            data.put("order",order.getOrder());
            data.put("ciVerification",order.getCiVerification());
            data.put("biVerification",order.getBiVerification());
            data.put("ciVerificationKey",order.getCiVerificationKey());
            data.put("biVerificationKey",order.getBiVerificationKey());
        }

        return data;
    }


    /**
     * Most string fields become empty strings when null, so those keys always carry a value.
     * Numeric fields, insurances and the four verification values go in as returned; brandName
     * comes from getBranName and company from getCompanyCode.
     */
    public static Map<String, Object> SecondQuote(OrderDetailsResponse response) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        data.put("order", response.getOrder() == null ? "" : response.getOrder());
        data.put("brandName", response.getBranName() == null ? "" : response.getBranName());
        data.put("licenseNo", response.getLicenseNo() == null ? "" : response.getLicenseNo());
        data.put("isBuyTax", response.getIsBuyTax());
        // When called from ModifyQuoteAgainUtil.quoteAgain, this reads the 0 and the verification
        // values that were just written into the response.
        data.put("isEnquiry", response.getIsEnquiry());
        data.put("type", response.getType());
        data.put("company", response.getCompanyCode() == null ? "" : response.getCompanyCode());
        data.put("insurances", response.getInsurancesJson());
        // The users are serialized here to a JSON string with Gson, whereas Quote puts
        // getRelationUser in as it is.
        data.put("relationUser", new Gson().toJson(response.getUsers()));
        data.put("ciStartTime", response.getCiStartTime() == null ? "" : response.getCiStartTime());
        data.put("ciEndTime", response.getCiEndTime() == null ? "" : response.getCiEndTime());
        data.put("biStartTime", response.getBiStartTime() == null ? "" : response.getBiStartTime());
        data.put("biEndTime", response.getBiEndTime() == null ? "" : response.getBiEndTime());
        data.put("ciVerification", response.getCiVerification());
        data.put("biVerification", response.getBiVerification());
        data.put("ciVerificationKey", response.getCiVerificationKey());
        data.put("biVerificationKey", response.getBiVerificationKey());
        data.put("isNew",response.getIsNew());
        data.put("carKindCode",response.getCarKindCode()==null?"":response.getCarKindCode());
        data.put("carUsedType", response.getCarUsedType() == null ? "" : response.getCarUsedType());
        data.put("engine", response.getEngine() == null ? "" : response.getEngine());
        data.put("enrollDate", response.getEnrollDate() == null ? "" : response.getEnrollDate());
        data.put("vin", response.getVin()== null ? "" : response.getVin());
        data.put("modelCode", response.getModelCode() == null ? "" : response.getModelCode());
        data.put("transferDate", response.getTransferDate() == null ? "" : response.getTransferDate());
        data.put("vehicleSeat", response.getVehicleSeat());
        data.put("exhaustScale", response.getExhaustScale());
        data.put("repeatBuy", response.getRepeatBuy());
        data.put("repairCode", response.getRepairCode() == null ? "" : response.getRepairCode());
        data.put("repairName", response.getRepairName() == null ? "" : response.getRepairName());

        return data;
    }

    /**
     * Unlike SecondQuote, this leaves order, the receipt fields and the bank fields without
     * empty-string defaults; only repairCode, repairName and processsNo get empty strings for
     * null.
     */
    public static Map<String, Object> hebao(OrderDetailsResponse response) {

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));

        data.put("order", response.getOrder());
        data.put("receiptType", response.getReceiptType());

        data.put("receiptMode", response.getReceiptMode());
        data.put("taxpayer", response.getTaxpayer());
        data.put("taxpayerId", response.getTaxpayerId());
        data.put("bank", response.getBank());

        data.put("bankId", response.getBankId());
        data.put("receiptPhone", response.getReceiptPhone());
        data.put("receiptAddress", response.getReceiptAddress());

        data.put("ciVerification", response.getCiVerification());
        data.put("biVerification", response.getBiVerification());
        data.put("ciVerificationKey", response.getCiVerificationKey());
        data.put("biVerificationKey", response.getBiVerificationKey());

        data.put("repairCode", response.getRepairCode() == null ? "" : response.getRepairCode());
        data.put("repairName", response.getRepairName() == null ? "" : response.getRepairName());


        data.put("processsNo", response.getProcessNo() == null ? "" : response.getProcessNo());


        return data;
    }
}
