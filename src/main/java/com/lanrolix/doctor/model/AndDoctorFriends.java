/*
 * Serializable model for a new doctor-friend entry. It holds the group's ID, owning doctor, flag,
 * name and creation date, plus a list of member records. Each member record, ChildEntity, stores
 * one doctor's profile: photo, name, sex, title, department, hospital, label and a deletion flag.
 * Fields are reached only through plain getters and setters, which hold no logic.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @ClassName: AndDoctorFriends
 * @Description: 新的医生好友添加
 */
@SuppressWarnings({"serial", "unused"})
public class AndDoctorFriends implements Serializable {

    // "serial" is suppressed, so no serialVersionUID is declared; a field change alters the
    // computed stream ID, and objects saved in the old layout will no longer deserialize.
    private String id;
    private String doctorId;
    // An int flag, with no range checks in this class.
    private int flag;
    private String name;
    // The parent's creation date is a String, while ChildEntity stores its own as a long.
    private String createDate;
    // May be null until setChild is called.
    private List<ChildEntity> child;

    public void setId(String id) {
        this.id = id;
    }

    public void setChild(List<ChildEntity> child) {
        this.child = child;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    // Returns the stored list reference itself, so changes made by a caller show up in this
    // object.
    public List<ChildEntity> getChild() {
        return child;
    }

    public int getFlag() {
        return flag;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getCreateDate() {
        return createDate;
    }

    // Must be Serializable so the outer object can serialize its child list.
    public static class ChildEntity implements Serializable {

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        private String id;
        private String userId;
        private String groupId;
        private String photo;
        private String doctorName;
        /** 性别 */
        private int sex;
        /**
         * A long here, unlike the outer class's String createDate.
         */
        private long createDate;
        /** 职称 */
        private String professionLabel;
        /** 科室 */
        private String subjectName;
        /** 医院 */
        private String hospitalName;
        private String diabetesTypeLabel;
        /**
         * An int deletion flag, left at 0 unless set.
         */
        private int delFlag;

        public void setId(String id) {
            this.id = id;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setDiabetesTypeLabel(String diabetesTypeLabel) {
            this.diabetesTypeLabel = diabetesTypeLabel;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setProfessionLabel(String professionLabel) {
            this.professionLabel = professionLabel;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getSex() {
            return sex;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getDiabetesTypeLabel() {
            return diabetesTypeLabel;
        }

        public String getProfessionLabel() {
            return professionLabel;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getPhoto() {
            return photo;
        }

        public int getDelFlag() {
            return delFlag;
        }
    }
}
