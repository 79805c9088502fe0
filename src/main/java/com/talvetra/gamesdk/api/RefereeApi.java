package com.talvetra.gamesdk.api;

import com.talvetra.gamesdk.exception.MDKException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * referee interface for host and ca file
 */
class RefereeApi extends BaseAPI {

    private static RefereeApi instance = null;

    private RefereeApi() {
    }

    public static RefereeApi getInstance() {
        if (instance == null) {
            instance = new RefereeApi();
        }

        return instance;
    }

    /**
     * download api hosts and ports create some information stored with ApiHost bean
     */
    public List<ApiHost> fetchHosts() throws Exception {
        String url = "https://referee.gamesdk.example/config";
        String stringResult = doPost(url, null);
        List<ApiHost> apiHosts = new ArrayList<ApiHost>();
        JSONObject json = new JSONObject(stringResult);
        log.info("refereconfigs=" + json);

        // 取出连接超时最大的时间
        long ctMax = json.optLong("max_ct");
        int cdnFails = json.optInt("cdn_fails");

        //第一步取出idc中域名配置
        JSONObject idcJson = json.getJSONObject("idc");
        Iterator<String> iterator = idcJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ApiHost apiHost = new ApiHost(key);
            JSONArray tempHostArray = idcJson.getJSONArray(key);
            ApiAddress[] tempHosts = new ApiAddress[tempHostArray.length()];
            for (int i = 0; i < tempHostArray.length(); i++) {
                JSONObject tempHostJson = tempHostArray.getJSONObject(i);
                ApiAddress address = new ApiAddress();
                address.host = tempHostJson.getString("host");
                address.weight = tempHostJson.getInt("weight");
                tempHosts[i] = address;
            }
            apiHost.setIpHosts(tempHosts);
            apiHost.setHostType(1);
            apiHost.setConnectTimeout(ctMax);
            apiHosts.add(apiHost);
        }

        //第二步取出cdn中域名配置
        JSONObject cdnJson = json.getJSONObject("cdn");
        iterator = cdnJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ApiHost apiHost = new ApiHost(key);
            apiHost.setHostType(3);
            JSONArray tempHostArray = cdnJson.getJSONArray(key);
            ApiAddress[] tempHosts = new ApiAddress[tempHostArray.length()];
            for (int i = 0; i < tempHostArray.length(); i++) {
                ApiAddress address = new ApiAddress();
                address.host = tempHostArray.getString(i);
                tempHosts[i] = address;
            }
            apiHost.setIpHosts(tempHosts);
            apiHosts.add(apiHost);
            // 设置cdn的失败次数
            apiHost.setRetryCount(cdnFails);
        }

        //第三步保存referee地址
        JSONArray refereeJson = json.getJSONArray("referee.talvetra.com");
        ApiAddress[] refHosts = new ApiAddress[refereeJson.length()];
        for (int i = 0; i < refereeJson.length(); i++) {
            ApiAddress address = new ApiAddress();
            address.host = refereeJson.getString(i);
            refHosts[i] = address;
        }
        apiHosts.add(new ApiHost("referee.talvetra.com", refHosts));

        //第四步，获得自定义的ports
        JSONObject apJson = json.getJSONObject("ap");
        JSONArray portJsonArray = apJson.getJSONArray("port");
        int[] apArray = new int[portJsonArray.length()];
        for (int i = 0; i < portJsonArray.length(); i++) {
            apArray[i] = portJsonArray.getInt(i);
        }
        if (apArray != null && apArray.length > 0) {
            HostManager.getInstance().setPorts(apArray);
        }
        return apiHosts;

    }

    /**
     * download cafile,writes to local file
     */
    public void downloadCaFile(String caUrl, String fileName) {
        File dir = AppEnv.getInstance().getContext().getFilesDir();
        if (dir != null) {
            File file = new File(dir, fileName);
            try {
                downloadFile(caUrl, file);
            } catch (MDKException e) {
                e.printStackTrace();
            }
        }
    }
}
