/*
 * Plain holder of ten values: an index, about text, three FAQ entries, a URL, an audio version, a
 * file MD5 string, a hasNew flag and a device name. It has no logic beyond accessors and a
 * toString that prints every field. Its snake_case names are kept as declared. Strings default to
 * null and hasNew to false.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class CustomerPics {

	private String index;
	private String about;
	private String faq_1;
	private String faq_2;
	private String faq_3;
	private String url;
	private String audio_ver;
	/**
	 * Kept only as text; nothing here computes or checks a digest against any file.
	 */
	private String file_md5;
	/**
	 * Defaults to false, so a new instance reports nothing new until setHasNew(true) is called.
	 */
	private boolean hasNew;

	/**
	 * Sits apart from the other fields but is printed by toString in the same way.
	 */
	private String deviceName;

	public String getAbout() {
		return about;
	}

	public String getAudio_ver() {
		return audio_ver;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getFaq_1() {
		return faq_1;
	}

	public String getFaq_2() {
		return faq_2;
	}

	public String getFaq_3() {
		return faq_3;
	}

	public String getFile_md5() {
		return file_md5;
	}

	public String getIndex() {
		return index;
	}

	public String getUrl() {
		return url;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setAudio_ver(String audio_ver) {
		this.audio_ver = audio_ver;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setFaq_1(String faq_1) {
		this.faq_1 = faq_1;
	}

	public void setFaq_2(String faq_2) {
		this.faq_2 = faq_2;
	}

	public void setFaq_3(String faq_3) {
		this.faq_3 = faq_3;
	}

	public void setFile_md5(String file_md5) {
		this.file_md5 = file_md5;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints all ten fields in declaration order; a null string shows as 'null' inside quotes.
	 */
	@Override
	public String toString() {
		return "CustomerPics{" +
				"index='" + index + '\'' +
				", about='" + about + '\'' +
				", faq_1='" + faq_1 + '\'' +
				", faq_2='" + faq_2 + '\'' +
				", faq_3='" + faq_3 + '\'' +
				", url='" + url + '\'' +
				", audio_ver='" + audio_ver + '\'' +
				", file_md5='" + file_md5 + '\'' +
				", hasNew=" + hasNew +
				", deviceName='" + deviceName + '\'' +
				'}';
	}
}
