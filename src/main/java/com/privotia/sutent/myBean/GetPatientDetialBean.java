/*
 * Holds the reply whose data bundles a patient with the pharmacy, doctor and assistant on record
 * and two lists of relatives. DataBean keeps these parts side by side: PatientBean carries most
 * fields, largely int and long primitives that read 0 when absent, while the other beans wrap only
 * a name or a few contact fields. The nested beans are static and Serializable so each part can be
 * taken out and used or passed on alone.
 */
package com.privotia.sutent.myBean;

import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's full record. PatientBean is also sent back (as fastjson text) by the
 * update-patient request, so drugDate, hospitalId and doctorId have getters too.
 */
public class GetPatientDetialBean extends XBaseBean {
    /**
     * Null until set, and getData returns this same object, so edits made on it change the bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Each part below is independent and may be null on its own, so reading a value such as
         * getAssistant().getName() needs a check at every step.
         */
        private PatientBean patient;
        /**
         * The accessors keep the spelling phamacy; a JavaBean-based binder derives the property
         * name from them, so any change to that spelling changes the property it maps.
         */
        private PhamacyBean phamacy;
        private DoctorBean doctor;
        private AssistantBean assistant;
        /**
         * relationshipList and relationList are separate lists with different element types:
         * RelationshipListBean has only name, phone and relation type, while RelationListBean adds
         * id, credential number, income and work fields.
         */
        private List<RelationshipListBean> relationshipList;
        /**
         * Both lists are null until set, and neither getter copies, so an add through
         * getRelationList() changes the bean.
         */
        private List<RelationListBean> relationList;

        public PatientBean getPatient() {
            return patient;
        }

        public void setPatient(PatientBean patient) {
            this.patient = patient;
        }

        public PhamacyBean getPhamacy() {
            return phamacy;
        }

        public void setPhamacy(PhamacyBean phamacy) {
            this.phamacy = phamacy;
        }

        public DoctorBean getDoctor() {
            return doctor;
        }

        public void setDoctor(DoctorBean doctor) {
            this.doctor = doctor;
        }

        public AssistantBean getAssistant() {
            return assistant;
        }

        public void setAssistant(AssistantBean assistant) {
            this.assistant = assistant;
        }

        public List<RelationshipListBean> getRelationshipList() {
            return relationshipList;
        }

        public void setRelationshipList(List<RelationshipListBean> relationshipList) {
            this.relationshipList = relationshipList;
        }

        public List<RelationListBean> getRelationList() {
            return relationList;
        }

        public void setRelationList(List<RelationListBean> relationList) {
            this.relationList = relationList;
        }

        /**
         * fastjson leaves null values out of its output by default, so an unset String here is
         * absent from the written text while every int or long field is always written, as 0 when
         * never set.
         */
        public static class PatientBean implements Serializable {

            private String name;
            /**
             * An int primitive, 0 when missing, so a record without an id cannot be told from one
             * whose id is 0.
             */
            private int id;
            private String mobile;
            private String idnumber;
            private String gender;
            /**
             * indicationType, status and processStatus are plain ints with no range check;
             * statusName is a separate text field set independently of status.
             */
            private int indicationType;
            private int status;
            private String statusName;
            private int processStatus;
            /**
             * The is-prefixed fields here and below are int, not boolean, and accept any value; a
             * getter named getIsOffline rather than isOffline keeps the bean property name
             * isOffline.
             */
            private int isOffline;
            private int teamPeriod;
            private int isLocked;
            private int isOpenAgent;
            /**
             * drugPeriod, drugTimes and freezeDrugType are ints with no bounds applied in this
             * class; a negative or zero value is stored as given.
             */
            private int drugPeriod;
            private int drugTimes;
            private int freezeDrugType;
            /**
             * inTeamTime is an int, unlike the long date fields below, so values past
             * Integer.MAX_VALUE cannot be held here.
             */
            private int inTeamTime;
            /**
             * enterCode and pathologyCode are text, so leading zeros and letters survive as given.
             */
            private String enterCode;
            private String pathologyCode;
            private String icon;
            /**
             * The three dates are long primitives; an unset date reads 0, and since drugDate is
             * written out by the update request, an unset one is sent as 0 rather than left out.
             */
            private long firstTakingDrugDate;
            private long drugDate;
            private long birthday;
            /**
             * isYLD and isBad take any int; nothing here restricts them to two values.
             */
            private int isYLD;
            private int isBad;
            /**
             * focus, focusTrans and focusLevel are three independent strings; nothing keeps them
             * consistent with each other.
             */
            private String focus;
            private String focusTrans;
            private String focusLevel;
            private String operationDetail;
            /**
             * insuranceType and insuranceStatus are ints; insuranceProvinceId and insuranceCityId
             * below are kept apart from provinceId and cityId, so the two location pairs can
             * differ.
             */
            private int insuranceType;
            private int insuranceStatus;
            private int provinceId;
            private int cityId;
            private int insuranceProvinceId;
            private int insuranceCityId;
            private String address;
            /**
             * applyType is an int beside applyCode as text; they are stored separately and not
             * checked against each other.
             */
            private int applyType;
            private String applyCode;
            /**
             * hospitalId and doctorId are ints written out with the rest of the record, so an
             * unset one goes out as 0.
             */
            private int hospitalId;
            private int doctorId;

            /**
             * Getters are what fastjson reads when writing this bean, so removing or renaming one
             * drops or renames that key in the text sent back.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getIdnumber() {
                return idnumber;
            }

            public void setIdnumber(String idnumber) {
                this.idnumber = idnumber;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getIndicationType() {
                return indicationType;
            }

            public void setIndicationType(int indicationType) {
                this.indicationType = indicationType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public int getProcessStatus() {
                return processStatus;
            }

            public void setProcessStatus(int processStatus) {
                this.processStatus = processStatus;
            }

            public int getIsOffline() {
                return isOffline;
            }

            public void setIsOffline(int isOffline) {
                this.isOffline = isOffline;
            }

            public int getTeamPeriod() {
                return teamPeriod;
            }

            public void setTeamPeriod(int teamPeriod) {
                this.teamPeriod = teamPeriod;
            }

            public int getIsLocked() {
                return isLocked;
            }

            public void setIsLocked(int isLocked) {
                this.isLocked = isLocked;
            }

            public int getIsOpenAgent() {
                return isOpenAgent;
            }

            public void setIsOpenAgent(int isOpenAgent) {
                this.isOpenAgent = isOpenAgent;
            }

            public int getDrugPeriod() {
                return drugPeriod;
            }

            public void setDrugPeriod(int drugPeriod) {
                this.drugPeriod = drugPeriod;
            }

            public int getDrugTimes() {
                return drugTimes;
            }

            public void setDrugTimes(int drugTimes) {
                this.drugTimes = drugTimes;
            }

            public int getFreezeDrugType() {
                return freezeDrugType;
            }

            public void setFreezeDrugType(int freezeDrugType) {
                this.freezeDrugType = freezeDrugType;
            }

            public int getInTeamTime() {
                return inTeamTime;
            }

            public void setInTeamTime(int inTeamTime) {
                this.inTeamTime = inTeamTime;
            }

            public String getEnterCode() {
                return enterCode;
            }

            public void setEnterCode(String enterCode) {
                this.enterCode = enterCode;
            }

            public String getPathologyCode() {
                return pathologyCode;
            }

            public void setPathologyCode(String pathologyCode) {
                this.pathologyCode = pathologyCode;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * Returns the raw long value; no conversion to a date object is done in this class.
             */
            public long getFirstTakingDrugDate() {
                return firstTakingDrugDate;
            }

            public void setFirstTakingDrugDate(long firstTakingDrugDate) {
                this.firstTakingDrugDate = firstTakingDrugDate;
            }

            public long getDrugDate() {
                return drugDate;
            }

            public void setDrugDate(long drugDate) {
                this.drugDate = drugDate;
            }

            public long getBirthday() {
                return birthday;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            public int getIsYLD() {
                return isYLD;
            }

            public void setIsYLD(int isYLD) {
                this.isYLD = isYLD;
            }

            public int getIsBad() {
                return isBad;
            }

            public void setIsBad(int isBad) {
                this.isBad = isBad;
            }

            public String getFocus() {
                return focus;
            }

            public void setFocus(String focus) {
                this.focus = focus;
            }

            public String getFocusTrans() {
                return focusTrans;
            }

            public void setFocusTrans(String focusTrans) {
                this.focusTrans = focusTrans;
            }

            public String getFocusLevel() {
                return focusLevel;
            }

            public void setFocusLevel(String focusLevel) {
                this.focusLevel = focusLevel;
            }

            public String getOperationDetail() {
                return operationDetail;
            }

            public void setOperationDetail(String operationDetail) {
                this.operationDetail = operationDetail;
            }

            public int getInsuranceType() {
                return insuranceType;
            }

            public void setInsuranceType(int insuranceType) {
                this.insuranceType = insuranceType;
            }

            public int getInsuranceStatus() {
                return insuranceStatus;
            }

            public void setInsuranceStatus(int insuranceStatus) {
                this.insuranceStatus = insuranceStatus;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public int getInsuranceProvinceId() {
                return insuranceProvinceId;
            }

            public void setInsuranceProvinceId(int insuranceProvinceId) {
                this.insuranceProvinceId = insuranceProvinceId;
            }

            public int getInsuranceCityId() {
                return insuranceCityId;
            }

            public void setInsuranceCityId(int insuranceCityId) {
                this.insuranceCityId = insuranceCityId;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getApplyType() {
                return applyType;
            }

            public void setApplyType(int applyType) {
                this.applyType = applyType;
            }

            public String getApplyCode() {
                return applyCode;
            }

            public void setApplyCode(String applyCode) {
                this.applyCode = applyCode;
            }

            public int getHospitalId() {
                return hospitalId;
            }

            public void setHospitalId(int hospitalId) {
                this.hospitalId = hospitalId;
            }

            public int getDoctorId() {
                return doctorId;
            }

            public void setDoctorId(int doctorId) {
                this.doctorId = doctorId;
            }
        }

        /**
         * Holds only pharmacyName, so a caller needs both getPhamacy() and this name checked for
         * null.
         */
        public static class PhamacyBean implements Serializable {

            private String pharmacyName;

            public String getPharmacyName() {
                return pharmacyName;
            }

            public void setPharmacyName(String pharmacyName) {
                this.pharmacyName = pharmacyName;
            }
        }

        /**
         * Two levels deep: hospital text here and the doctor's name one level down in DoctorBean2,
         * so the name is read as getDoctor().getDoctor().getName(), with a null check at each
         * step.
         */
        public static class DoctorBean implements Serializable {

            private String hospital;
            /**
             * Null when not set; hospital above can still be set while this is null, and the
             * reverse.
             */
            private DoctorBean2 doctor;

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public DoctorBean2 getDoctor() {
                return doctor;
            }

            public void setDoctor(DoctorBean2 doctor) {
                this.doctor = doctor;
            }

            /**
             * Java rejects a member class named like its enclosing class, so this level cannot
             * also be DoctorBean; it holds only the doctor's name.
             */
            public static class DoctorBean2 implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * Only the assistant's name is held here; GetAssistantBean carries the fuller assistant
         * record.
         */
        public static class AssistantBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * relationType is an int with no range applied here; contactName and contactPhone are
         * plain text.
         */
        public static class RelationshipListBean implements Serializable {

            private String contactName;
            private String contactPhone;
            private int relationType;

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public int getRelationType() {
                return relationType;
            }

            public void setRelationType(int relationType) {
                this.relationType = relationType;
            }
        }

        /**
         * The fuller relative record: id, credential number, last year's income and work details
         * beside the same name, phone and relation type as RelationshipListBean.
         */
        public static class RelationListBean implements Serializable {

            /**
             * 0 when absent, so a relative without an id cannot be told from one with id 0.
             */
            private int id;
            private int relationType;
            private String contactName;
            private String contactPhone;
            private String credentialNumber;
            /**
             * A double, so a decimal sum such as 0.1 is held as the nearest binary value; exact
             * amounts need rounding when shown or compared.
             */
            private double lastYearTotalIncome;
            /**
             * workSituation is an int and otherWork a separate string; nothing here ties otherWork
             * to any particular workSituation value.
             */
            private int workSituation;
            private String otherWork;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRelationType() {
                return relationType;
            }

            public void setRelationType(int relationType) {
                this.relationType = relationType;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public String getCredentialNumber() {
                return credentialNumber;
            }

            public void setCredentialNumber(String credentialNumber) {
                this.credentialNumber = credentialNumber;
            }

            public double getLastYearTotalIncome() {
                return lastYearTotalIncome;
            }

            public void setLastYearTotalIncome(double lastYearTotalIncome) {
                this.lastYearTotalIncome = lastYearTotalIncome;
            }

            public int getWorkSituation() {
                return workSituation;
            }

            public void setWorkSituation(int workSituation) {
                this.workSituation = workSituation;
            }

            /**
             * May return null; no default text is applied.
             */
            public String getOtherWork() {
                return otherWork;
            }

            public void setOtherWork(String otherWork) {
                this.otherWork = otherWork;
            }
        }
    }
}
