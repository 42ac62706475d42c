/*
 * Serializable holder pairing a ticket and a URL with a doctor ID, with no logic beyond getters
 * and setters.
 */
package com.lanrolix.doctor.model;

import java.io.Serializable;

public class QRcodeModel implements Serializable {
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
