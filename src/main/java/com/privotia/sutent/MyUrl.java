/*
 * Holds the app's request addresses as public static strings. Some are server endpoints built from
 * a scheme, a host and a path prefix, and some are local HTML pages in the Android asset folder.
 * When the class loads, the fields are set in textual order, so each endpoint sees the http and IP
 * values declared above it. setIP later swaps in a new host and prefix, hands the same string to
 * TongZhiNetwork.setIP, and then reassigns every endpoint from it. Code that reads a field after
 * setIP gets the new address, while a copy taken earlier keeps the old one.
 */
package com.privotia.sutent;

import com.privotia.sutent.ui.tongzhi.TongZhiNetwork;

/**
 * Every field is non-final, so any caller can reassign one; setIP is the path that keeps them all
 * in step with IP.
 */
public class MyUrl {

    /**
     * Host part of the default server address; it is read only once, when IP is first built.
     */
    public static String IP1 = "api.server.example";
    /**
     * Path prefix that every endpoint path is appended to, joined straight after the host with no
     * separator added.
     */
    public static String IP2 = "/sutent";
    /**
     * Scheme put in front of IP; setIP never changes it, so the string passed there must not carry
     * its own scheme.
     */
    public static String http="http://";
    /**
     * Default host plus prefix, "api.server.example/sutent"; it must stay below IP1 and IP2 and
     * above the endpoints, because static fields are set top to bottom and a field read before its
     * initializer runs is still null.
     */
    public static String IP =IP1+IP2;
    public static String LOGIN = http+IP + "/idxAppWithInfo";
    public static String LOGIN_test = http+IP + "/getPageRole";
    public static String GET_PHONE_VALIDATE_CODE = http+IP + "/getPhoneValidateCode";
    public static String GET_PHONE_VALIDATE_CODE_WITH_NO_PHONE = http+IP + "/getPhoneValidateCodeWithNoPhone";
    public static String CHECK_PHONE_VALIDATE_CODE = http+IP + "/checkPhoneValidateCode";
    /**
     * A few endpoints add a further segment such as /general, /doctor or /public between IP and
     * the method name, and those segments are repeated by hand in setIP.
     */
    public static String CHANGE_PHONE = http+IP +"/general/changePhone";
    public static String CHANGE_PWD_BY_PHONE_TOKEN = http+IP + "/changePwdByPhone";
    public static String PATIENT_REGIST = http+IP + "/patientRegist";
    public static String GET_ALL_PROVINCE_CITY = http+IP +"/general/getAllProvinceCity";
    public static String GET_DOCTORS = http+IP +"/doctor/getDoctors";
    public static String GET_CITY_ALL_HOSP_AND_DOCTOR = http+IP +"/public/getCityAllHospAndDoctor";
    public static String GET_DOC_BY_HOSPITAL = http+IP + "/getDocByHospital";
    public static String GET_TEL = http+IP + "/getTel";
    //病人信息
    public static String GET_PATIENT_DETIAL = http+IP + "/getPatientDetial";
    public static String UPDATE_PATIENT_RELATION = http+IP + "/updatePatientRelation";
    public static String UPLOAD_PATIENT_FILE = http+IP + "/uploadPatientFile";
    public static String GET_PHAMACY_BY_PATIENTID = http+IP + "/getPhamacyByPatientId";
    public static String GET_DOCTOR_BY_PATIENTID = http+IP + "/getDoctorByPatientId";
    public static String GET_ASSISTANT_BY_PATIENTID = http+IP + "/getAssistantByPatientId";
    //申报信息
    public static String GET_PATIENT_NOTIFICATION = http+IP + "/getPatientNotification";
    public static String GET_PATIENT_CONSENT = http+IP + "/getPatientConsent";
    public static String CHOOSE_INSURANCE_TYPE = http+IP + "/chooseInsuranceType";
    public static String GET_APPLY_TYPE_LIST = http+IP + "/getApplyTypeList";
    public static String ADD_PATIENT_ECONOMIC = http+IP + "/addPatientEconomic";
    public static String CHOOSE_APPLY_TYPE = http+IP + "/chooseApplyType";
    public static String FILE_COMPLETE = http+IP + "/fileComplete";
    public static String GET_FAQ = http+IP + "/getFAQ";
    public static String GET_PATIENT_LAST_AUDIT_RESULT = http+IP + "/getPatientlastAuditResult";
    public static String GET_PROCESS = http+IP + "/getProcess";
    public static String GET_SYSTEM_FILE_LIST = http+IP + "/getSystemFileList";
    public static String UPLOAD_ICON = http+IP + "/uploadIcon";
    public static String TRANS_APPLY = http+IP + "/transApply";
    public static String GET_CONTACT_LIST = http+IP + "/getContactList";
    public static String GET_PATIENT_AGENTLIST = http+IP + "/getPatientAgentList";
    public static String SAVE_ACK_STATUS = http+IP + "/saveAckStatus";
    public static String GET_ASSISTANT_BY_CITY = http+IP +"/getAssistantByCity";
    public static String GET_PHAMACY_BY_CITY = http+IP +"/getPhamacyByCity";
    public static String GET_PROCESS_FILE_LIST = http+IP + "/getProcessFileList";
    public static String GET_PATIENT_FILE_BY_FILE_TYPE = http+IP + "/getPatientFileByFileType";
    public static String GET_PATIENT_FILE_LIST = http+IP + "/getPatientFileList";
    public static String STOP_APPLY = http+IP +"/stopApply";
    public static String UPDATE_PATIENT_INFO= http+IP + "/updatePatientInfo";
    public static String GET_DRUG_STATISTIC= http+IP + "/getDrugStatistic";
    public static String COMMON_UPLOAD= http+IP + "/general/commonUpload";
    public static String GET_UN_READ_ANNOUNCE= http+IP + "/getUnReadAnnounce";
    public static String HAS_READ_ANNOUNCE= http+IP + "/hasReadAnnounce";
    //申诉
    public static String ADD_APPEAL= http+IP + "/addAppeal";
    //代理
    public static String SET_AGENT= http+IP + "/setAgent";
    /******************************************************************************************/
    //本地assets中的Html页面
    public static String File = "file:///android_asset" ;
    public static String Html = ".html";
    /******************************************************************************************/
    //Html
    public static String intro = File + "/intro" + Html;
    /**
     * One introduction page and one process page per name suffix; the suffix is part of the asset
     * file name, so a renamed asset must be renamed here and again in setIP.
     */
    public static String intro_GIST = File + "/intro_GIST" + Html;
    public static String intro_pNETI = File + "/intro_pNETI" + Html;
    public static String intro_pNETII = File + "/intro_pNETII" + Html;
    public static String intro_RCCI = File + "/intro_RCCI" + Html;
    public static String intro_RCCII = File + "/intro_RCCII" + Html;
    public static String process_GIST = File + "/process_GIST" + Html;
    public static String process_pNETI = File + "/process_pNETI" + Html;
    public static String process_pNETII = File + "/process_pNETII" + Html;
    public static String process_RCCI = File + "/process_RCCI" + Html;
    public static String process_RCCII = File + "/process_RCCII" + Html;
    public static String consent = File + "/consent" + Html;
    public static String inform = File + "/inform" + Html;
    public static String commitment = File + "/commitment" + Html;

    public static void setIP(String ip) {
        // Only IP is replaced; IP1 and IP2 keep their initial values, and nothing here reads them
        // again.
        IP = ip;
        //TongZhi
        TongZhiNetwork.setIP(ip);
        // These assignments run after IP is set, so every rebuilt address uses the new value.
        LOGIN = http+IP + "/idxAppWithInfo";
        LOGIN_test = http+IP + "/getPageRole";
        GET_PHONE_VALIDATE_CODE = http+IP + "/getPhoneValidateCode";
        GET_PHONE_VALIDATE_CODE_WITH_NO_PHONE = http+IP + "/getPhoneValidateCodeWithNoPhone";
        CHECK_PHONE_VALIDATE_CODE = http+IP + "/checkPhoneValidateCode";
        CHANGE_PHONE = http+IP +"/general/changePhone";
        CHANGE_PWD_BY_PHONE_TOKEN = http+IP + "/changePwdByPhone";
        PATIENT_REGIST = http+IP + "/patientRegist";
        GET_ALL_PROVINCE_CITY = http+IP +"/general/getAllProvinceCity";
        GET_DOCTORS = http+IP +"/doctor/getDoctors";
        GET_CITY_ALL_HOSP_AND_DOCTOR = http+IP +"/public/getCityAllHospAndDoctor";
        GET_DOC_BY_HOSPITAL = http+IP + "/getDocByHospital";
        GET_TEL = http+IP + "/getTel";
        //病人信息
        GET_PATIENT_DETIAL = http+IP + "/getPatientDetial";
        UPDATE_PATIENT_RELATION = http+IP + "/updatePatientRelation";
        UPLOAD_PATIENT_FILE = http+IP + "/uploadPatientFile";
        GET_PHAMACY_BY_PATIENTID = http+IP + "/getPhamacyByPatientId";
        GET_DOCTOR_BY_PATIENTID = http+IP + "/getDoctorByPatientId";
        GET_ASSISTANT_BY_PATIENTID = http+IP + "/getAssistantByPatientId";
        //申报信息
        GET_PATIENT_NOTIFICATION = http+IP + "/getPatientNotification";
        GET_PATIENT_CONSENT = http+IP + "/getPatientConsent";
        CHOOSE_INSURANCE_TYPE = http+IP + "/chooseInsuranceType";
        GET_APPLY_TYPE_LIST = http+IP + "/getApplyTypeList";
        ADD_PATIENT_ECONOMIC = http+IP + "/addPatientEconomic";
        CHOOSE_APPLY_TYPE = http+IP + "/chooseApplyType";
        FILE_COMPLETE = http+IP + "/fileComplete";
        GET_FAQ = http+IP + "/getFAQ";
        GET_PATIENT_LAST_AUDIT_RESULT = http+IP + "/getPatientlastAuditResult";
        GET_PROCESS = http+IP + "/getProcess";
        GET_SYSTEM_FILE_LIST = http+IP + "/getSystemFileList";
        UPLOAD_ICON = http+IP + "/uploadIcon";
        TRANS_APPLY = http+IP + "/transApply";
        GET_CONTACT_LIST = http+IP + "/getContactList";
        GET_PATIENT_AGENTLIST = http+IP + "/getPatientAgentList";
        SAVE_ACK_STATUS = http+IP + "/saveAckStatus";
        GET_ASSISTANT_BY_CITY = http+IP +"/getAssistantByCity";
        GET_PHAMACY_BY_CITY = http+IP +"/getPhamacyByCity";
        GET_PROCESS_FILE_LIST = http+IP + "/getProcessFileList";
        GET_PATIENT_FILE_BY_FILE_TYPE = http+IP + "/getPatientFileByFileType";
        GET_PATIENT_FILE_LIST = http+IP + "/getPatientFileList";
        STOP_APPLY = http+IP +"/stopApply";
        UPDATE_PATIENT_INFO= http+IP + "/updatePatientInfo";
        GET_DRUG_STATISTIC= http+IP + "/getDrugStatistic";
        COMMON_UPLOAD= http+IP + "/general/commonUpload";
        GET_UN_READ_ANNOUNCE= http+IP + "/getUnReadAnnounce";
        HAS_READ_ANNOUNCE= http+IP + "/hasReadAnnounce";
        //申诉
        ADD_APPEAL= http+IP + "/addAppeal";
        //代理
        SET_AGENT= http+IP + "/setAgent";

        //本地assets中的Html页面
        File = "file:///android_asset" ;
        // The asset fields do not depend on IP; resetting File and Html before the page URLs puts
        // back the default prefix and suffix even if a caller had reassigned them.
        Html = ".html";
        intro = File + "/intro" + Html;
        intro_GIST = File + "/intro_GIST" + Html;
        intro_pNETI = File + "/intro_pNETI" + Html;
        intro_pNETII = File + "/intro_pNETII" + Html;
        intro_RCCI = File + "/intro_RCCI" + Html;
        intro_RCCII = File + "/intro_RCCII" + Html;
        process_GIST = File + "/process_GIST" + Html;
        process_pNETI = File + "/process_pNETI" + Html;
        process_pNETII = File + "/process_pNETII" + Html;
        process_RCCI = File + "/process_RCCI" + Html;
        process_RCCII = File + "/process_RCCII" + Html;
        consent = File + "/consent" + Html;
        inform = File + "/inform" + Html;
        // Last page URL rebuilt; the scheme field http is left as it was.
        commitment = File + "/commitment" + Html;

    }
}
