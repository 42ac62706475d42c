/*
 * Holds the field values of one case record: its id, user id, diagnosis time and four type
 * selections. The four selection getters substitute a prompt when their field is unset.
 */
package com.evtanor.yitangyh.model;

/**
 * 上传病例 或修改病例
 * */
public class NewCase {
	private String id;// 病例id
	private String diabetesType;// 糖尿病类型(硬性规定)
	private String concurrentType;// 并发症类型(硬性规定)
	private String solutionType;// 治疗方案(硬性规定)
	private String userId;// 用户id
	private String healthType;// 健康状况:身体状态(硬性规定)
	private String diagnosisTime;// 诊断时间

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

	public String getDiabetesType() {
		// Returns the prompt 请选择 when the field is null, as do the concurrent, solution and health
		// getters, so a display can show the value directly. A value explicitly set to 请选择 cannot
		// be told apart from an unset one.
		return null == diabetesType?"请选择":diabetesType;
	}

	public String getConcurrentType() {
		return null == concurrentType?"请选择":concurrentType;
	}

	public String getSolutionType() {
		return null == solutionType?"请选择":solutionType;
	}

	public String getUserId() {
		return userId;
	}

	public String getHealthType() {
		return null == healthType?"请选择":healthType;
	}

	/**
	 * Unlike the selection getters, the id, userId and diagnosisTime getters return null when
	 * unset.
	 */
	public String getDiagnosisTime() {
		return diagnosisTime;
	}

	

}
