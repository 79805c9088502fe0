/*
 * Tracks which address to use for one API host, rotating from the named host through a list of
 * alternate addresses as requests accumulate. recordRequest counts requests and calls
 * switchHostState every retryCount requests. switchHostState moves from the named host to the
 * first alternate, steps through the alternates, and then returns to the named host.
 * getCurrentHost reads the resulting state and index. recordRequest, setIpHosts and getCurrentHost
 * hold the instance lock. Equality and hashing rest on the named host alone.
 */
package com.talvetra.gamesdk.api;

class ApiHost {
	private int hostState;				// 1: original, 2: ip
	/**
	 * Position in ipHosts used in state 2. When it passes the end it wraps to 0, which also sends
	 * the state back to 1.
	 */
	private int ipIndex;
	private int requestCount;
	/**
	 * Number of requests between host switches. It is kept above zero so the modulo in
	 * recordRequest never divides by zero.
	 */
	private int retryCount = 2;
	private long connectTimeout;
	/**
	 * Wall-clock millis of the first request counted since creation or since the last
	 * resetRequestState. It stays 0 until then.
	 */
	private long firstRequestTime;
    private Log4Android log = new Log4Android(this);

    private int hostType;
    private String originalHost;
	private ApiAddress[] ipHosts;
	private String caFilename;
	private boolean needSessionId;
	
	public ApiHost(String originalHost) {
		this.originalHost = originalHost;
		this.ipIndex = 0;
		this.hostState = 1;
		this.requestCount = 0;
		// The first two names are matched case-insensitively and only mark the host as needing a
		// session id. The third is matched exactly and starts in state 2, so getCurrentHost
		// returns the first alternate at once if any are set.
		if (originalHost.equalsIgnoreCase("api.apphost.example") || originalHost.equalsIgnoreCase("game-api.apphost.example")) {
			setNeedSessionId(true);
		}else if(originalHost.equals("ap.apphost.example")){
		    hostState = 2;
		}
		setCaFilename("MomoRootCA.der");
	}
	
	public ApiHost(String originalHost, ApiAddress[] ipHosts) {
		this(originalHost);
		this.ipHosts = ipHosts;
	}
	
	public ApiHost(String originalHost, String ipHost) {
		this(originalHost);
		this.ipHosts = new ApiAddress[] { new ApiAddress(ipHost, 0) };
	}
	
	/**
	 * get org host type
	 * @return host type
	 */
	public int getHostType() {
	    return hostType;
	}

	/**
	 * set org host type
	 * @param hostType - orgHost type
	 */
	public void setHostType(int hostType) {
	    this.hostType = hostType;
	}

	/**
	 * get first request time
	 */
	public long getFirstRequestTime() {
		return firstRequestTime;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	/**
	 * set the retry count, values not above 0 fall back to 2
	 * @param retryCount
	 */
	public void setRetryCount(int retryCount) {
		if (retryCount <= 0) {
			this.retryCount = 2;
		} else {
			this.retryCount = retryCount;
		}
	}
		
	/**
	 * get the assigned connect timeout
	 */
	public long getConnectTimeout() {
		return connectTimeout;
	}
	
	/**
	 * set connect timeout
	 * @param ctMax
	 */
	public void setConnectTimeout(long ctMax) {
		this.connectTimeout = ctMax;
	}
	
	/**
	 * record a request, and switch the host state every retryCount requests
	 * @return the request count
	 */
	public synchronized int recordRequest() {
		// Only the first counted request sets the time, so later calls keep the start of the
		// current run.
		if (requestCount == 0) {
			// set first request time
			firstRequestTime = System.currentTimeMillis();
		}
		requestCount = requestCount + 1;
		if (retryCount <= 0) {
			retryCount = 2;
		}
		
		// With retryCount 2 and two alternates, requests 2, 4 and 6 each switch. The order is
		// named host, ip[0], ip[1], then the named host again.
		if (requestCount % retryCount == 0) {
			switchHostState();
		}
        return requestCount;
	}
	
	/**
	 * 根据IP配置切换主机状态
	 */
	public void switchHostState() {
		// With no alternates, state 1 stays 1, so the named host is kept.
		if (hostState == 1) {
			if (ipHosts != null && ipHosts.length > 0) {
				//至少有一个IP地址，切换到IP状态
				hostState = 2;
			} else {
				hostState = 1;
			}
		} else if (hostState == 2) {
			if (ipHosts == null) {
				hostState = 1;
			} else {
				// Passing the last alternate resets the index to 0 and returns to the named host.
				ipIndex++;
				if (ipIndex >= ipHosts.length) {
					ipIndex = 0;
					hostState = 1;
				} else {
					hostState = 2;
				}
			}
		}
	}
	
	/**
	 * reset request count and first request time
	 */
	public void resetRequestState() {
		// hostState and ipIndex are left as they are, so the next request carries on from the
		// current address.
		requestCount = 0;
		firstRequestTime = 0;
	}
	
	public synchronized String getCurrentHost() {
		String host = null;
		if (hostState == 2 && ipHosts != null && ipHosts.length > 0) {
			// Covers a list replaced through setIpHosts with a shorter one; the index wraps to 0
			// in place.
			if (ipIndex >= ipHosts.length) {
				ipIndex = 0;
			}
			host = ipHosts[ipIndex].host;
		} else if (hostState == 1) {
			host = originalHost;
		} else {
			host = originalHost;
		}
		return host;
	}
	
	public String getOriginalHost() {
		return originalHost;
	}
	
	public String getCurrentIp() {
		// Unlike getCurrentHost, this ignores hostState. It returns the alternate at ipIndex
		// whenever the index is in range, and otherwise the named host.
		String currentIp = originalHost;
		if (ipHosts != null && ipIndex < ipHosts.length && ipIndex > -1) {
			currentIp = ipHosts[ipIndex].host;
		}
		return currentIp;
	}
	
	public synchronized void setIpHosts(ApiAddress[] ipHosts) {
		this.ipHosts =ipHosts;
	}
	
	public ApiAddress[] getIpHosts() {
		return ipHosts;
	}
	
	public String getCaFilename() {
		return caFilename;
	}
	
	public void setCaFilename(String caFilename) {
		this.caFilename = caFilename;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only originalHost feeds the hash, matching equals, so hosts with different alternate
		// lists count as equal.
		result = prime * result + ((originalHost == null) ? 0 : originalHost.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		} else {
			final ApiHost other = (ApiHost) obj;
			if (originalHost == null) {
				if (other.getOriginalHost() != null) {
					return false;
				}
			} else if (!originalHost.equals(other.getOriginalHost())) {
				return false;
			}
			return true;
		}
	}

	public void setNeedSessionId(boolean needSessionId) {
		this.needSessionId = needSessionId;
	}

	@Override
	public String toString() {
		return "ApiHost [originalHost=" + originalHost + ", ipHost=" + ipHosts + ", caFilename=" + caFilename + "]";
	}

}
