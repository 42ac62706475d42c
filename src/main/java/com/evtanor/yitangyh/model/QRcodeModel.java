/*
 * Serializable holder for a ticket, doctor id and URL string, each set and returned unchanged; no
 * check ties the three together.
 */
package com.evtanor.yitangyh.model;

import java.io.Serializable;

/**
 * 县级医院加的患者存储
 * */
public class QRcodeModel implements Serializable{
	private String ticket;
	private String doctorId;
	private String url;

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTicket() {
		return ticket;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getUrl() {
		return url;
	}

}
