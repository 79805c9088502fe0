package com.talvetra.gamesdk.api;

import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class use to downloads some infomation about ips ,ports, ca.
 */
class HostManager {
    private static HostManager instance;
    private boolean initialized;
    private Random random = null;
    private Log4Android logger = new Log4Android(this);
    private int[] ports;
    // the map to store hosts information
    private Map<String, ApiHost> apiHosts = Collections.synchronizedMap(new HashMap<String, ApiHost>());
    // temp map,store connection and host
    private Map<HttpURLConnection, ApiHost> connectionHosts = Collections.synchronizedMap(new HashMap<HttpURLConnection, ApiHost>());
    // temp map,store threadId and connection
    private Map<Long, HttpURLConnection> threadConnections = Collections.synchronizedMap(new HashMap<Long, HttpURLConnection>());
    // thread pool for async downloads
    ThreadPoolExecutor executor = new BoundedThreadPool(1, 2);

    private HostManager() {
        random = new Random();
    }

    public static HostManager getInstance() {
        if (instance == null) {
            instance = new HostManager();
        }

        return instance;
    }

    public synchronized void setPorts(int[] port) {
        this.ports = port;
    }

    /**
     * kickoff download hosts and ca file task when refresh time expires at 24
     * hours
     */
    public void refreshIfExpired() {
        long lasttime = this.getLastRefreshTime();
        if (0 == lasttime
                || Math.abs(System.currentTimeMillis() - lasttime) / 1000 >= 86400) {
            downloadHostsAsync();
            downloadCaFileAsync();
        }
    }

    /**
     * find a legal host
     */
    public ApiHost getApiHost(String host) {
        if (!initialized) {
            throw new RuntimeException("host list not init");
        }
        return apiHosts.get(host);
    }

    /**
     * bind HttpUrlConnection with ApiHost call this method when connection
     * created
     */
    public void bindConnection(HttpURLConnection connection, ApiHost apiHost) {
        if (apiHost != null) {
            connectionHosts.put(connection, apiHost);
        }
        threadConnections.put(Thread.currentThread().getId(), connection);
    }

    /**
     * finish connection resolve result call this method when connection need to
     * close
     *
     * @param status     1,success;2,fails
     */
    public boolean finishConnection(HttpURLConnection connection, int status) {
        if (connection != null) {
            ApiHost apiHost = connectionHosts.get(connection);
            if (apiHost != null) {
                connectionHosts.remove(connection);
                if (status == 1) {
                    // 成功，重置apiHost连接失败次数
                    apiHost.resetRequestState();
                } else {
                    if (status == 2) {// 如果是fail，先记录failnum
                        int count = apiHost.recordRequest();

                        // 判断apiHost第一次请求时间，如果超过120s，并失败5次，需检查referee配置更新及CA证书
                        if ((System.currentTimeMillis() - apiHost
                                .getFirstRequestTime()) > 120 * 1000
                                && count >= 5) {
                            long lasttime = getLastRefreshTime();
                            if (lasttime == 0 || System.currentTimeMillis() - lasttime > 600 * 1000) {
                                downloadHostsAsync();
                                downloadCaFileAsync();
                            }
                        }
                        threadConnections.remove(Thread.currentThread().getId());
                        return true;
                    }
                    threadConnections.remove(Thread.currentThread().getId());
                }
            }
        }
        return false;
    }

    /**
     * loads the static hosts and the locally stored config once
     */
    public void init() {
        if (!initialized) {
            // 先把静态的host信息存在内存中
            for (String key : SdkPaths.hostIpMap.keySet()) {
                apiHosts.put(key, new ApiHost(key, SdkPaths.hostIpMap.get(key)));
            }
            // 读取本地文件
            String string = readConfig();
            if (!StringUtils.isEmpty(string)) {
                try {
                    JSONArray jsonArray = new JSONArray(string);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject hostJson = jsonArray.getJSONObject(i);
                        if (hostJson.has("imj")) {
                            JSONArray imjPortArray = hostJson.optJSONArray("imj");
                            if (imjPortArray != null) {
                                int[] apArray = new int[imjPortArray.length()];
                                for (int j = 0; j < imjPortArray.length(); j++) {
                                    apArray[j] = imjPortArray.getInt(j);
                                }
                                this.ports = apArray;
                            }
                        } else {
                            String host = hostJson.optString("host");
                            int hostType = hostJson.optInt("type");
                            int switchcount = hostJson.optInt("scount");
                            long ctmax = hostJson.optLong("ctmax");
                            String[] ipArray = toStringArray(hostJson.optJSONArray("ip"));
                            ApiAddress[] ipHosts = null;
                            if (ipArray != null) {
                                ipHosts = new ApiAddress[ipArray.length];
                                for (int j = 0; j < ipArray.length; j++) {
                                    ipHosts[j] = new ApiAddress(ipArray[j], 0);
                                }
                            }
                            if (!StringUtils.isEmpty(host)) {
                                ApiHost apiHost = new ApiHost(host);
                                apiHost.setHostType(hostType);
                                apiHost.setIpHosts(ipHosts);
                                apiHost.setConnectTimeout(ctmax);
                                apiHost.setRetryCount(switchcount);
                                apiHosts.put(host, apiHost);
                            }
                        }
                    }

                } catch (JSONException e) {
                    logger.error(e);
                }

            }
            initialized = true;
        }
    }

    private String[] toStringArray(JSONArray jsonArray) {
        if (jsonArray != null) {
            String[] ss = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                ss[i] = jsonArray.optString(i);
            }

            return ss;
        }
        return null;

    }

    private void downloadHostsAsync() {
        logger.info("ansyc download hosts...");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载配置信息
                    List<ApiHost> configs = RefereeApi.getInstance().fetchHosts();
                    // 保存刷新时间
                    saveRefreshTime();

                    // transform json and store ApiHost info
                    JSONArray jsonarray = new JSONArray();
                    for (ApiHost apiHost : configs) {
                        JSONObject valueJson = new JSONObject();
                        if (!StringUtils.isEmpty(apiHost.getOriginalHost())) {
                            valueJson.put("host", apiHost.getOriginalHost());
                            valueJson.put("type", apiHost.getHostType());
                            valueJson.put("scount", apiHost.getRetryCount());
                            valueJson.put("ctmax", apiHost.getConnectTimeout());
                            if (apiHost.getIpHosts() != null
                                    && apiHost.getIpHosts().length > 0) {
                                JSONArray ipJsonArray = new JSONArray();
                                for (ApiAddress ipHost : apiHost.getIpHosts()) {
                                    ipJsonArray.put(ipHost.host);
                                }
                                valueJson.put("ip", ipJsonArray);
                            }
                            jsonarray.put(valueJson);
                            apiHosts.put(apiHost.getOriginalHost(), apiHost);
                        }
                    }

                    if (ports != null && ports.length > 0) {
                        JSONObject imjJson = new JSONObject();
                        JSONArray imjPortArray = new JSONArray();
                        for (int i = 0; i < ports.length; i++) {
                            imjPortArray.put(ports[i]);
                        }
                        imjJson.put("imj", imjPortArray);
                        jsonarray.put(imjJson);
                    }
                    logger.info("~~~~~~jsonarray=" + jsonarray);
                    saveConfig(jsonarray.toString());
                } catch (Exception e) {
                    logger.error(e);
                    // referee配置失败，记一次referee失败
                    if (e instanceof JSONException) {
                        ApiHost apiHost = getApiHost("referee.talvetra.com");
                        if (apiHost != null) {
                            apiHost.recordRequest();
                        }
                    }
                }
            }
        });
    }

    /**
     * read ca file and if ca file not exists ,retun null and start a task to
     * downloads it
     */
    File getLocalCaFile() {
        logger.info("start to get local ca file...");
        File dir = AppEnv.getInstance().getContext().getFilesDir();
        if (dir != null) {
            File file = new File(dir, "MomoRootCA.der");
            if (file.exists()) {
                logger.info("file exist, return file....");
                return file;
            }
        }
        downloadCaFileAsync();
        return null;
    }

    private void downloadCaFileAsync() {
        logger.info("check and download cafile task...");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = AppEnv.getInstance().getContext().getFilesDir();
                if (dir != null) {
                    File file = new File(dir, "MomoRootCA.der");
                    if (!file.exists()) {
                        logger.info("caFile not exists, start to download....");
                        RefereeApi.getInstance().downloadCaFile(
                                "https://img.gamesdk.example/cache/900/cacerts/RootCA.der", "MomoRootCA.der");
                    }
                }
            }
        });
    }

    private void saveConfig(String config) {
        try {
            File dir = AppEnv.getInstance().getContext().getFilesDir();
            if (dir != null) {
                File refereeConfigFile = new File(AppEnv.getInstance().getContext().getFilesDir(), "445999");
                if (!refereeConfigFile.exists()) {
                    refereeConfigFile.createNewFile();
                }
                String encodeConfig = Utils.encryptString(config, Integer.parseInt("445999"));
                FileUtils.writeFile(refereeConfigFile, encodeConfig);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readConfig() {
        try {
            File dir = AppEnv.getInstance().getContext().getFilesDir();
            if (dir != null) {
                File refereeConfigFile = new File(dir, "445999");
                if (refereeConfigFile.exists()) {
                    String string = FileUtils.readFile(refereeConfigFile);
                    return new String(Utils.decryptString(string, Integer.valueOf("445999")));
                }

            }
        } catch (IOException e) {
            logger.error(e);
        }
        return "";
    }

    private long getLastRefreshTime() {
        return AppEnv.getInstance()
                .getPrefs("referee_prefrence", 0)
                .getLong("referee_lastreflush", 0);
    }

    /**
     * store last referee request time
     */
    private void saveRefreshTime() {
        SharedPreferences sp = AppEnv.getInstance().getPrefs(
                "referee_prefrence", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong("referee_lastreflush",
                System.currentTimeMillis());
        edit.commit();
    }
}
