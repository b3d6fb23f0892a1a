/*
 * Holds app-wide constants: intent extra keys, Chinese display labels for indications, stop
 * reasons, work status, relations and patient states, and integer codes for states, reports and
 * workflow steps. Paired converters map between labels and codes for indications, work status and
 * relations. Each converter falls back to a fixed value when its input matches nothing. Three
 * helpers read the saved phone, patient id and indication id through SPUtils, with an
 * XBaseActivity as context, and return them as strings.
 */
package com.privotia.sutent;

import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class Constant {
    public static final String UPLOAD_URL = "D:/Project/sutent-back/target";
    public static final String ACTIVITY_FAMILY = "家属页面";
    public static final String ACTIVITY_FAMILY_KEY = "ACTIVITY_FAMILY_KEY";
    public static final String ACTIVITY_TYPE_KEY = "ACTIVITY_TYPE_KEY";
    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
    public static final String ACTIVITY_REGISTER = "ACTIVITY_REGISTER";
    public static final String ACTIVITY_PASSWORD = "ACTIVITY_PASSWORD";
    public static final String TEXT_ACTIVITY_TITLE_KEY = "TextActivitytitleKey";
    public static final String RCC = "肾细胞癌（RCC）";
    public static final String GIST = "胃肠间质瘤（GIST）";
    public static final String pNET = "胰腺神经内分泌瘤（pNET）";

    /**
     * Labels for the twelve stop reasons, with STOP_12 as the catch-all "other" entry.
     */
    public static final String STOP_1 = "经指定/授权医生确诊患者有不耐受的严重不良反应";
    public static final String STOP_2 = "经指定/授权医生确诊患者疾病进展-服用索坦无法启动治疗作用";
    public static final String STOP_3 = "死亡";
    public static final String STOP_4 = "项目办与患者及直系亲属失去联系";
    public static final String STOP_5 = "主动要求退出项目或更改治疗方案";
    public static final String STOP_6 = "不能亲自到指定/授权医生处定期随访";
    public static final String STOP_7 = "不依从项目各项规定";
    public static final String STOP_8 = "不配合与项目有关的核查";
    public static final String STOP_9 = "故意隐藏真实情况或提供虚假材料";
    public static final String STOP_10 = "将援助药品出售或转赠他人";
    public static final String STOP_11 = "不可抗力或特殊原因必须停止援助项目";
    public static final String STOP_12 = "其他";

    public static final String VERIFY_OK = "OK";

    /**
     * The order of these labels sets the codes used by both getWork methods: WORK_0 is 0 and so on
     * up to WORK_5, which is 5.
     */
    public static final String WORK_0 = "在职";
    public static final String WORK_1 = "无业";
    public static final String WORK_2 = "退休";
    public static final String WORK_3 = "务农";
    public static final String WORK_4 = "个体经营";
    public static final String WORK_5 = "其他";

    /**
     * The order of these labels sets the codes "0" to "6" used by both getRelation methods.
     */
    public static final String RELATION_0 = "本人";
    public static final String RELATION_1 = "父亲";
    public static final String RELATION_2 = "母亲";
    public static final String RELATION_3 = "配偶";
    public static final String RELATION_4 = "女儿";
    public static final String RELATION_5 = "儿子";
    public static final String RELATION_6 = "其他";

    /**
     * Reads the "phone" preference with "" as the default, so a phone that was never saved comes
     * back as an empty string, not null.
     */
    public static String getPhone(XBaseActivity activity) {
        return (String) SPUtils.get(activity, "phone", "");
    }

    /**
     * Maps an indication id string to its label: "1" gives RCC, "2" gives GIST and "3" gives pNET.
     * Any other value gives "未知". Because equals is called on the literal, a null id also gives
     * "未知" instead of throwing.
     */
    public static String getShiYingZhengNameById(String i) {
        String name = "未知";
        if ("1".equals(i)) name = RCC;
        else if ("2".equals(i)) name = GIST;
        else if ("3".equals(i)) name = pNET;
        return name;
    }

    /**
     * Inverse of getShiYingZhengNameById, matching only the full label text. For example, GIST
     * gives "2", while a partial or unknown name, or null, gives "0".
     */
    public static String getShiYingZhengIdByName(String name) {
        String i = "0";
        if (RCC.equals(name)) i = "1";
        else if (GIST.equals(name)) i = "2";
        else if (pNET.equals(name)) i = "3";
        return i;
    }

    /**
     * The default is the int 0, and the result is joined onto "" to make a String. A patient id
     * that was never saved therefore reads as "0".
     */
    public static String getPatientId(XBaseActivity activity) {
        return "" + SPUtils.get(activity, "patientId", 0);
    }

    /**
     * Same pattern as getPatientId but for the "shiyingzheng" key. The unsaved value "0" matches
     * the fallback id that getShiYingZhengIdByName returns.
     */
    public static String getShiYingZhengId(XBaseActivity activity) {
        return "" + SPUtils.get(activity, "shiyingzheng", 0);
    }

    /**
     * Patient state codes are not contiguous: enrollment states sit in 0–9, drug-collection states
     * in 20–25 and team outcomes in 30–33.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_ENTER_FIRST_AUDIT = 1;//待初审
    public static final int STATE_ENTER_FIRST_AUDIT_NOT_PASS = 2;
    public static final int STATE_ENTER_SECOND_AUDIT = 3;//待复审
    public static final int STATE_ENTER_SECOND_AUDIT_NOT_PASS = 4;
    public static final int STATE_REAL_ENTER = 5;
    public static final int STATE_DOC_REAL = 6;
    public static final int STATE_WAIT_ENTER = 7;//入组待审
    public static final int STATE_WAIT = 8;//入组初审通过
    public static final int STATE_LOCK = 32;//锁定
    public static final int STATE_OUT_TEAM = 33;//出组
    public static final int STATE_ENTER = 9;//项目审核通过，入组
    public static final int STATE_REFUSE = 9;

    public static final int STATE_REFUSE_TEAM = 30;//拒绝入组
    public static final int STATE_STOP_TEAM = 31;


    public static final int STATE_DRUG_AUDIT = 20;//药品待审核
    public static final int STATE_WAIT_DRUG = 22;//待领药
    public static final int STATE_DRUG_AUDIT_NOT_PASS = 21;
    public static final int STATE_DRUG = 24;//已领药
    public static final int STATE_PERIOD_END = 25;
    public static final int STATE_ALIVE = 23;//活体待核实

    /**
     * These are boxed Integer constants, unlike the int state codes.
     */
    public static final Integer PASS = 0;
    public static final Integer NOT_PASS = 1;

    public static final Integer PATIENT = 0;
    public static final Integer RELATE = 1;

    public static final Integer CREDENTIAL_TYPE = 0;
    public static final Integer CREDENTIAL_NO = 1;

    /**
     * Report type codes run from 0 to 5.
     */
    public static final Integer HOUSE_REPORT = 0;
    public static final Integer PHAM_REPORT = 1;
    public static final Integer OUT_REPORT = 2;
    public static final Integer TOTAL_HOUSE_REPORT = 3;
    public static final Integer LOGISTIC_REPORT = 4;
    public static final Integer _REPORT = 5;

    public static final int ENTER_FIRST_AUDIT = 7;//初审审核
    public static final int ENTER_SECOND_AUDIT = 9;//初审复审审核
    public static final int ENTER_WAIT_ENTER = 10;//待入组
    public static final int ENTER_DOC_AUDIT = 11;//待医生核实
    public static final int ENTER_APPLY_TWICE = 12;//入组复审

    /**
     * Category codes use spaced values from 111 to 555.
     */
    public static final Integer ENTER = 111;
    public static final Integer DRUG = 222;
    public static final Integer ALL = 333;
    public static final Integer OFFLINE_FILE = 444;
    public static final Integer TRANS_FILE = 555;

    /**
     * Codes for workflow steps and uploads, kept separate from the STATE_ codes above.
     */
    public static final int BASE_INFO = 2;//基本信息
    public static final int INCOME = 3;//家庭收入

    public static final int UPLOAD_ECONOMIC = 4;//上传入组文件
    public static final int DOC_MED = 22;
    public static final int DOC_PERSC = 21;
    public static final int UPLOAD_MEDICAL = 5;//入组医学信息识别表
    public static final int UPLOAD_DRUG_ONE = 20;//待领药审核
    public static final int UPLOAD_ENTER2_FILE = 8;//入组复审
    public static final int UPLOAD_FILE = 8;
    public static final int UPLOAD_ALIVE_FILE = 24;
    public static final int UPLOAD_TRANS = 43;

    public static final int STOP_TEAM = 41;
    public static final int OUT_TEAM = 40;
    public static final int DOC_MED_ACK = 6;

    public static final int ALIVE_AUDIT = 25;
    public static final int DRUG_AUDIT = 23;
    public static final int DRUG_GETED = 26;
    public static final int PERIOD_END = 27;
    public static final int REFUSE_TEAM = 42;
    public static final int PATIENT_TRANS = 44;
    public static final int PATIENT_APPEAL = 45;

    /**
     * Maps a work-status label to its code. Any unmatched label gives 5, the same code as WORK_5,
     * which has no case of its own. For example, "退休" gives 2 and "学生" gives 5. A switch on a null
     * String throws NullPointerException.
     */
    public static int getWork(String s) {
        int i = 5;
        switch (s) {
            case WORK_0:
                i = 0;
                break;
            case WORK_1:
                i = 1;
                break;
            case WORK_2:
                i = 2;
                break;
            case WORK_3:
                i = 3;
                break;
            case WORK_4:
                i = 4;
                break;
            default:
                break;
        }
        return i;
    }

    /**
     * Inverse of getWork(String) for codes 0 to 5. Any other code gives "". For example, 3 gives
     * WORK_3.
     */
    public static String getWork(int i) {
        String s = "";
        if (i == 0) s = WORK_0;
        else if (i == 1) s = WORK_1;
        else if (i == 2) s = WORK_2;
        else if (i == 3) s = WORK_3;
        else if (i == 4) s = WORK_4;
        else if (i == 5) s = WORK_5;
        return s;
    }

    /**
     * Returns the relation code as a String, "0" to "6", not as an int. An unmatched label gives
     * "", and a null label throws NullPointerException in the switch.
     */
    public static String getRelation(String s) {
        String i = "";
        switch (s) {
            case RELATION_0:
                i = "0";
                break;
            case RELATION_1:
                i = "1";
                break;
            case RELATION_2:
                i = "2";
                break;
            case RELATION_3:
                i = "3";
                break;
            case RELATION_4:
                i = "4";
                break;
            case RELATION_5:
                i = "5";
                break;
            case RELATION_6:
                i = "6";
                break;
            default:
                break;
        }
        return i;
    }

    /**
     * Inverse of getRelation(String) for codes 0 to 6. Any other code gives "".
     */
    public static String getRelation(int i) {
        String s = "";
        if (i == 0) s = RELATION_0;
        else if (i == 1) s = RELATION_1;
        else if (i == 2) s = RELATION_2;
        else if (i == 3) s = RELATION_3;
        else if (i == 4) s = RELATION_4;
        else if (i == 5) s = RELATION_5;
        else if (i == 6) s = RELATION_6;
        return s;
    }


    /**
     * Display labels for patient states. No method in this class maps between these labels and the
     * int STATE_ codes.
     */
    public static final String S_STATE_NEW = "新患者";
    public static final String S_STATE_ENTER_FIRST_AUDIT = "入组待初审";
    public static final String S_STATE_ENTER_FIRST_AUDIT_NOT_PASS = "初审不通过";
    public static final String S_STATE_ENTER_SECOND_AUDIT = "入组待复审";
    public static final String S_STATE_ENTER_SECOND_AUDIT_NOT_PASS = "复审不通过";
    public static final String S_STATE_REAL_ENTER = "已复审";
    public static final String S_STATE_DOC_REAL = "待医生核实";
    public static final String S_STATE_WAIT_ENTER = "待入组";
    public static final String S_STATE_ENTER = "在组";
    public static final String S_STATE_LOCK = "锁定";
    public static final String S_STATE_OUT_TEAM = "出组";

    public static final String S_STATE_REFUSE_TEAM = "拒绝入组";
    public static final String S_STATE_STOP_TEAM = "停止申请";

    public static final String S_STATE_WAIT_DRUG = "待领药";
    public static final String S_STATE_DRUG_AUDIT = "待领药审核";
    public static final String S_STATE_DRUG_AUDIT_NOT_PASS = "领药预审不通过";
    public static final String S_STATE_DRUG = "已领药";
    public static final String S_STATE_PERIOD_END = "周期结束";
    public static final String S_STATE_ALIVE = "活体待核实";


}
