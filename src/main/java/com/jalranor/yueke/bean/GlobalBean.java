/*
 * Holds global app settings as sent to the client. These are integer switches and a page number,
 * several URL strings, OSS bucket and endpoint settings, a list of chat service accounts and
 * upgrade details. Every field has a plain getter and setter, and the three nested static classes
 * hold the grouped parts. Nothing here checks or interprets any value.
 */
package com.jalranor.yueke.bean;

import java.util.List;

/**
 * 全局信息
 */

public class GlobalBean {
	/**
	 * destroySwitch, onlineButton and micSwitch are plain ints. Their meaning is set by whatever
	 * code reads them, not by this class.
	 */
	public int destroySwitch;
	public int onlineButton;
	public int nextPage;
	public String urlInvite;
	public String urlPolicy;
	/**
	 * Spelled vsersionName as it stands. If the bean is parsed by field name, renaming it would
	 * change which JSON key fills it.
	 */
	public String vsersionName;
	public String url;
	public String urlMic;
	public String ossImageUrl;
	public String urlPact;
	public int micSwitch;
	/**
	 * Carries only the bucket and endpoint strings for object storage.
	 */
	public OssStsBean ossSts;
	/**
	 * Each element pairs an account id with a display title.
	 */
	public List<YunXinService> yunXinService;
	public Upgrade upgrade;

	public int getDestroySwitch() {
		return destroySwitch;
	}

	public void setDestroySwitch(int destroySwitch) {
		this.destroySwitch = destroySwitch;
	}

	public int getOnlineButton() {
		return onlineButton;
	}

	public void setOnlineButton(int onlineButton) {
		this.onlineButton = onlineButton;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public String getUrlInvite() {
		return urlInvite;
	}

	public void setUrlInvite(String urlInvite) {
		this.urlInvite = urlInvite;
	}

	public String getUrlPolicy() {
		return urlPolicy;
	}

	public void setUrlPolicy(String urlPolicy) {
		this.urlPolicy = urlPolicy;
	}

    /**
     * urlMic's getter and setter sit among other accessors out of field order. The order has no
     * effect on behavior.
     */
    public String getUrlMic() {
        return urlMic;
    }

    public void setUrlMic(String urlMic) {
        this.urlMic = urlMic;
    }

    public String getVsersionName() {
		return vsersionName;
	}

	public void setVsersionName(String vsersionName) {
		this.vsersionName = vsersionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public String getOssImageUrl() {
		return ossImageUrl;
	}

	public void setOssImageUrl(String ossImageUrl) {
		this.ossImageUrl = ossImageUrl;
	}

	public String getUrlPact() {
		return urlPact;
	}

    public int getMicSwitch() {
        return micSwitch;
    }

    public void setMicSwitch(int micSwitch) {
        this.micSwitch = micSwitch;
    }

    public void setUrlPact(String urlPact) {
		this.urlPact = urlPact;
	}

	public OssStsBean getOssSts() {
		return ossSts;
	}

	public void setOssSts(OssStsBean ossSts) {
		this.ossSts = ossSts;
	}

	public List<YunXinService> getYunXinService() {
		return yunXinService;
	}

	public void setYunXinService(List<YunXinService> yunXinService) {
		this.yunXinService = yunXinService;
	}

	public Upgrade getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

    /**
     * Static nested classes can be created by a parser without an enclosing GlobalBean instance.
     */
    public static class OssStsBean {
        public String bucket;
        public String endPoint;

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }
    }

    public static class YunXinService {
		public String accid;
		public String title;

		public String getAccid() {
			return accid;
		}

		public void setAccid(String accid) {
			this.accid = accid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * Groups the upgrade details: an int type, an int status, a download URL and intro text. This
	 * class does not decide whether an upgrade is needed.
	 */
	public static class Upgrade {
		public int type;
		public String downloadUrl;
		public int status;
		public String intro;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}
	}
}
