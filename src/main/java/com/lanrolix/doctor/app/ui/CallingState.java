package com.lanrolix.doctor.app.ui;

/**
 * Call outcomes. Declaration order fixes each constant's ordinal(), so reordering changes those
 * values.
 */
enum CallingState{
	/** 取消 */
	CANCED,
	/** 正常 */
	NORMAL,
	/** 拒绝 */
	REFUESD,
	/** 被拒绝 */
	BEREFUESD,
	/** 没人接听 */
	UNANSWERED,
	/** 不在线 */
	OFFLINE,
	/** 无响应 */
	NORESPONSE,
	/** 忙 */
	BUSY
}
