package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.huawei.hwid.openapi.out.microkernel.IHwIDOpenSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MicroKernelFramework of the Huawei device cloud SDK, the plugin host that gives an
 * app Huawei's account and pay services. Once started, loadPlugin("hwIDOpenSDK") registers the
 * account service under that name and loadPlugin("HuaweiPaySDK") the pay service under
 * "HuaweiPayApk"; getService lists what is registered under a name. The framework is also the
 * plugins' context.
 */
public class MicroKernelFramework {

	private static MicroKernelFramework instance;
	private final Map<String, Object> services = new HashMap<String, Object>();
	private boolean started;

	public static synchronized MicroKernelFramework getInstance(Context context) {
		if (instance == null) {
			instance = new MicroKernelFramework();
		}
		return instance;
	}

	public void start() {
		started = true;
	}

	public void loadPlugin(String name) {
		if (started && "hwIDOpenSDK".equals(name)) {
			services.putIfAbsent(name, new IHwIDOpenSDK());
		} else if (started && "HuaweiPaySDK".equals(name)) {
			services.putIfAbsent("HuaweiPayApk", new IHuaweiPay());
		}
	}

	public List<Object> getService(String name) {
		List<Object> list = new ArrayList<Object>();
		if (services.containsKey(name)) {
			list.add(services.get(name));
		}
		return list;
	}

	public MicroKernelFramework getPluginContext() {
		return this;
	}
}
