/*
 * Holds app-wide state in one lazily created shared instance: the server configuration, plus
 * update, feedback and meeting beans that other code sets and reads. setAllConfig fetches the
 * configuration asynchronously and swaps in a newly parsed ConfigBean on success. getAllConfig
 * hands out whichever bean is current. RecaptureConfig then adjusts that bean's billing flags in
 * place against MainActivity's company list, so its result reflects the fetched config only once
 * the fetch and that list are both in.
 */
package com.solnevia.miatable.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.bean.ConfigBean;
import com.solnevia.miatable.bean.UpdateVersionBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.biz.feedback.FeedBookBean;

import java.lang.reflect.Type;

public class ConfigUtil {
    private static ConfigUtil sInstance;
    private WebJoinRoomBean mMeetingBean;

    public UpdateVersionBean getmUpdateBean() {
        return mUpdateBean;
    }

    public void setmUpdateBean(UpdateVersionBean mUpdateBean) {
        this.mUpdateBean = mUpdateBean;
    }

    //控制MainActivity-里面版本更新
    private UpdateVersionBean mUpdateBean;


    public FeedBookBean getMyFeedBean() {
        return myFeedBean;
    }

    public void setMyFeedBean(FeedBookBean myFeedBean) {
        this.myFeedBean = myFeedBean;
    }

    /**
     * Starts as a default ConfigBean, so getAllConfig has an object to return before the first
     * successful fetch.
     */
    private ConfigBean myBean=new ConfigBean();
    private FeedBookBean myFeedBean=new FeedBookBean();

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return that
     * same object.
     */
    public synchronized static ConfigUtil getInstance(){
        if (sInstance == null){
            sInstance = new ConfigUtil();
        }
        return sInstance;
    }


    public WebJoinRoomBean getmMeetingBean() {
        return mMeetingBean;
    }

    public void setmMeetingBean(WebJoinRoomBean mMeetingBean) {
        this.mMeetingBean = mMeetingBean;
    }

    //重新获取config
    public void RecaptureConfig() {
        //配置文件设置了需要计费管理的机构ID
        if (ConfigUtil.getInstance().getAllConfig().getBilling_corp_ids() != null) {
            //重新设置config start_billling参数
            if (ConfigUtil.getInstance().getAllConfig().getBilling_corp_ids().size() > 0 && !ConfigUtil.getInstance().getAllConfig().isStart_billing()) {
                //如果该账号在列表中，需要start_billing为true
                boolean inTheList = false;
                // Turns billing on when any company in the user's list appears in
                // billing_corp_ids; e.g. companies [A, B] with ids [B]: A misses, B hits, both
                // flags are set and the loop stops.
                for (int i = 0; i < MainActivity.getInstance().getmCorpList().size(); i++) {
                    inTheList = ConfigUtil.getInstance().getAllConfig().getBilling_corp_ids()
                            .contains(MainActivity.getInstance().getmCorpList().get(i).getCorp_id());
                    if (inTheList) {
                        MiaLog.logi("TAG", "有收费企业重新拉取配置文件");
                        ConfigUtil.getInstance().getAllConfig().setStart_billing(true);
                        // Records that billing was switched on by this list check, so the branch
                        // below may switch it off again; billing already on with this mark false
                        // is left alone.
                        ConfigUtil.getInstance().getAllConfig().setStart_billingChangedByList(true);
                        break;
                    }
                }
            } else if (ConfigUtil.getInstance().getAllConfig().isStart_billing() && ConfigUtil.getInstance().getAllConfig().isStart_billingChangedByList()) {
                //如果该账号不在列表中，需要start_billing为false
                boolean inTheList = false;
                // Reached only when billing was switched on by the list; inTheList ends true only
                // on a hit, and stays false if the company list is empty, which resets both flags
                // below.
                for (int i = 0; i < MainActivity.getInstance().getmCorpList().size(); i++) {
                    inTheList = ConfigUtil.getInstance().getAllConfig().getBilling_corp_ids()
                            .contains(MainActivity.getInstance().getmCorpList().get(i).getCorp_id());
                    if (inTheList) {
                        MiaLog.logi("TAG", "有收费企业重新拉取配置文件");
                        break;
                    }
                }
                if (!inTheList) {
                    //当前登陆账户不在收费列表中，清空账单信息
                    ConfigUtil.getInstance().getAllConfig().setStart_billing(false);
                    ConfigUtil.getInstance().getAllConfig().setStart_billingChangedByList(false);
                }
            }
        }

    }

    public void setAllConfig(Context mContext) {
        // Returns at once; myBean changes only later inside onSuccess, so reading getAllConfig
        // right after this call still yields the old bean.
        HttpRequest.get(mContext, ServiceHelper.buildUrl("api.get.config"), null, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                MiaLog.logi("TAG", "config result:" + result.getData().toString());
                Gson mGson = GsonUtils.getGson();
                Type mType = new TypeToken<ConfigBean>() {
                }.getType();
                // Replaces the whole bean, so flags RecaptureConfig set on the previous bean are
                // dropped.
                myBean = mGson.fromJson(result.getData().toString(), mType);
            }

            // Errors are ignored and the previous configuration stays in place.
            @Override
            public void onError(NetError error) {

            }
        });
    }
    public ConfigBean getAllConfig(){
        return myBean;
    }
}
