package com.lanrolix.doctor.domain;

/**
 * 视频实体类
 *
 */
public class VideoEntity {
	/**
	 * 所属索引
	 */
	public int ID;
	/**
	 * 视频名称
	 */
	public String title;
	/**
	 * 视频时长
	 */
	public int duration;
	/**
	 * 视频地址
	 */
	public String filePath;
	/**
	 * 视频大小
	 */
	public int size;

}
