/*
 * Describes a downloadable document as a DownloadInfo subclass, with overridden url and size
 * accessors backed by its own fields, plus a name, suffix and finished state. getFullName appends
 * the suffix unless the name already contains it.
 */
package com.calratro.gdc.vo.commuData;

import blq.ssnb.upanddownload.model.DownloadInfo;

import com.android.third.util.StringUtils;

import java.io.Serializable;
import java.util.Locale;

public class DocVo extends DownloadInfo implements Serializable {
	private static final long serialVersionUID = -4394338041066567939L;
	private String suffix;//文档后缀
	private String name;//文档名，不带后缀
	private String url;//下载路径
	private long size;//文档大小
	private int finished;//下载状态

	public int getFinished() {
		return finished;
	}

	public String getFullName() {
		String fullName;
		if (StringUtils.isBlank(suffix)){
			fullName = name;
		}else {
			String s = suffix.toLowerCase(Locale.CHINA);
			// The test is a case-insensitive substring match anywhere in the name. Name "Report"
			// with suffix ".pdf" gives "Report.pdf", while "Report.PDF" is returned unchanged. A
			// null name with a non-blank suffix throws NullPointerException.
			boolean contains = name.toLowerCase(Locale.CHINA).contains(s);
			fullName = contains ? name : String.format(Locale.CHINA, "%s%s", name, suffix);
		}
		return fullName;
	}

	public String getName() {
		return name;
	}

	@Override
	public long getSize() {
		return size;
	}

	public String getSuffix() {
		return suffix;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}
}
