/*
 * Case entry with diabetes, complication, treatment and health types, a diagnosis time and IDs.
 * The four type getters return the placeholder "请选择" when their field is null. Id, userId and
 * diagnosisTime return null as stored. The class does not implement Serializable.
 */
package com.lanrolix.doctor.model;

public class NewCase {

	private String id;

	private String userId;
	private String diabetesType;
	private String concurrentType;
	private String solutionType;
	private String healthType;
	private String diagnosisTime;

	public void setId(String id) {
		this.id = id;
	}

	public void setDiabetesType(String diabetesType) {
		this.diabetesType = diabetesType;
	}

	public void setConcurrentType(String concurrentType) {
		this.concurrentType = concurrentType;
	}

	public void setSolutionType(String solutionType) {
		this.solutionType = solutionType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setHealthType(String healthType) {
		this.healthType = healthType;
	}

	public void setDiagnosisTime(String diagnosisTime) {
		this.diagnosisTime = diagnosisTime;
	}

	public String getId() {
		return id;
	}

	/**
	 * When unset, this returns "请选择" instead of null, so a stored value equal to that text looks
	 * the same as one never set.
	 */
	public String getDiabetesType() {
		if (diabetesType == null)
			return "请选择";
		return diabetesType;
	}

	public String getConcurrentType() {
		if (concurrentType == null)
			return "请选择";
		return concurrentType;
	}

	public String getSolutionType() {
		if (solutionType == null)
			return "请选择";
		return solutionType;
	}

	public String getUserId() {
		return userId;
	}

	public String getHealthType() {
		if (healthType == null)
			return "请选择";
		return healthType;
	}

	public String getDiagnosisTime() {
		// Unlike the type getters, this has no placeholder and can return null.
		return diagnosisTime;
	}

}
