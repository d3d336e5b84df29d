/*
 * Caches SMS templates per signed-in user, keyed by templatePrivateId, through the inherited list
 * and writeCache. The file name includes the current user id, so resetData must run after the
 * account changes to point at and load that user's file. getSortedList and resetSectionIndex
 * prepare the list for a sectioned display. They sort by type and then by creation time, and flag
 * where each run of equal templateId starts.
 */
package com.milavan.sdk.common.helper;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.wireless.common.service.account.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于缓存的sms模板的帮助类
 *
 */
public class SmsTemplateCacheHelper extends CacheHelper<SmsTemplate> {

    private static SmsTemplateCacheHelper instance;

    public SmsTemplateCacheHelper(Class<SmsTemplate> t) {
        super(t);
    }

    public static SmsTemplateCacheHelper instance() {
        if(instance == null) {
            instance = new SmsTemplateCacheHelper(SmsTemplate.class);
        }
        return instance;
    }

    @Override
    String getCacheFileName() {
        User user =CourierSDK.instance().accountService().userInfo();
        // With no user, the name is just the prefix.
        return "sms_template_cache"+(user==null?"":user.getUserId());
    }

    @Override
    public void update(SmsTemplate object) {
        if(object == null)return;
        int index = -1;
        for(int i=0;i<mDataList.size();i++){
            if(object.getTemplatePrivateId().equals(mDataList.get(i).getTemplatePrivateId())){
                index = i;
            }
        }
        // Unlike add, which prepends, update appends a new template at the end; an existing one
        // keeps its position.
        if(index >= 0){ //已存在则替换
            mDataList.set(index,object);
        }else{
            mDataList.add(object);
        }
        writeCache(mDataList);

    }

    @Override
    public void add(SmsTemplate object) {
        mDataList.add(0,object);
        writeCache(mDataList);
    }

    @Override
    public void delete(SmsTemplate object) {
        mDataList.remove(object);
        writeCache(mDataList);
    }

    @Override
    public SmsTemplate getData(String templatePrivateId) {
        int index = -1;
        for(int i=0;i<mDataList.size();i++){
            // A null templatePrivateId throws, and when several entries match, the last one wins.
            if(templatePrivateId.equals(mDataList.get(i).getTemplatePrivateId())){
                index = i;
            }
        }
        if(index >= 0){
            return mDataList.get(index);
        }
        return null;
    }

    public List<SmsTemplate> getSortedList(){

        List<SmsTemplate> mList= getDataListFromCache();
        Collections.sort(mList, new Comparator<SmsTemplate>() {
            @Override
            public int compare(SmsTemplate lhs, SmsTemplate rhs) {
                // Sorts ascending by type; ties fall back to ascending createTime.
                int i = lhs.getType().compareTo(rhs.getType());//按升排列
                if(i!=0) {
                    return i;
                }
                //只有在Type值相等的情况下才按此规则排序
                return Long.compare(lhs.getCreateTime(), rhs.getCreateTime());}
        });

        return mList;
    }

    public List<SmsTemplate> resetSectionIndex(List<SmsTemplate>list){
        for(int i=0;i<list.size();i++){
            // Example: templateIds A, A, B give header flags true, false, true. Only adjacent
            // entries are compared, so equal ids must sit next to each other to share one header.
            if(!(i==0)&&list.get(i).getTemplateId().equals(list.get(i-1).getTemplateId())){
                list.get(i).setIsSectionHeader(false);
            }else{
                list.get(i).setIsSectionHeader(true);
            }
        }
        return  list;
    }
    public void resetData(){
        // cache and mDataList are inherited fields. Recomputing the path picks up the current
        // user's file before it is reloaded.
        cache = CourierSDK.instance().getApplicationContext().getFileStreamPath(getCacheFileName());
        mDataList = getDataListFromCache();

    }

}
