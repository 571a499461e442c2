/*
 * Holds app-wide data in one shared instance: lists of banners, goods, goods details, news and
 * picked media, plus the current user. Each list setter empties its list and refills it in place,
 * so the list objects stay the same and any holder of a reference sees the new contents. User
 * profile fields go out to SPManager in setWxUserModel and come back through getWxUserModel, which
 * rebuilds the model on every call; isLogin and outLogin both work through that stored uid.
 */
package com.ixvelio.azy.bean;

import com.ixvelio.azy.utils.SPManager;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {

    public List<BannerItem> bannerList = new ArrayList<>();
    public List<BannerItemNew> newBannerList = new ArrayList<>();
    public List<GoodsType> goodsList = new ArrayList<>();
    public List<GoodsDetail> goodsDetailList = new ArrayList<>();
    public List<NewsItem> newsItemsList = new ArrayList<>();
    public List<LocalMedia> imgList = new ArrayList<>();
    public WechatUserInfoModel userInfo;
    public NetAllBean.WxUser wxUser;


    //静态内部类
    private static class SingletonHolder {
        /**
         * Built the first time SingletonHolder is touched, which the JVM does once under its own
         * class-initialization locking, so getInstance needs no synchronization.
         */
        private static final DataCenter INSTANCE = new DataCenter();
    }

    public static DataCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Passing null makes addAll throw a NullPointerException after the list has already been
     * cleared, leaving it empty; every list setter here behaves the same way.
     */
    public void setImg(List<LocalMedia> media) {
        imgList.clear();
        imgList.addAll(media);
    }

    public void setBanner(List<BannerItem> bannerList) {
        this.bannerList.clear();
        this.bannerList.addAll(bannerList);


    }

    public void setNewBanner(List<BannerItemNew> newBannerList) {
        this.newBannerList.clear();
        this.newBannerList.addAll(newBannerList);
    }

    public void setGoodsList(List<GoodsType> goodsList) {
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
    }

    public void setGoodsDetailList(List<GoodsDetail> goodsDetailList) {
        this.goodsDetailList.clear();
        this.goodsDetailList.addAll(goodsDetailList);
    }

    public void setNewsItemslList(List<NewsItem> newsItemslList) {
        this.newsItemsList.clear();
        this.newsItemsList.addAll(newsItemslList);
    }

    public void setWxUser(NetAllBean.WxUser wxUser) {
        this.wxUser = wxUser;
    }

    public void setWxUserModel(WechatUserInfoModel userInfo) {
        this.userInfo = userInfo;
        SPManager.getInstance().put("uid", userInfo.tuser_id);
        SPManager.getInstance().put("openid", userInfo.getOpenid());
        SPManager.getInstance().put("city", userInfo.getCity());
        SPManager.getInstance().put("nickname", userInfo.getNickname());
        SPManager.getInstance().put("headimgurl", userInfo.getHeadimgurl());
        SPManager.getInstance().put("sex", userInfo.getSex());
        SPManager.getInstance().put("province", userInfo.getProvince());
        SPManager.getInstance().put("openid", userInfo.getOpenid());
        SPManager.getInstance().put("is_doctor", userInfo.is_doctor);
        SPManager.getInstance().put("is_ask", userInfo.is_ask);

    }

    public WechatUserInfoModel getWxUserModel() {
        // A fresh model replaces the cached field on each call, so whatever setWxUserModel put in
        // userInfo is overwritten by the values read back from SPManager.
        userInfo = new WechatUserInfoModel();
        // -1 is the fallback when no uid was stored, and isLogin treats that value as logged out.
        userInfo.tuser_id = SPManager.getInstance().get("uid", -1);
        userInfo.setOpenid(SPManager.getInstance().get("openid"));
        userInfo.setCity(SPManager.getInstance().get("city"));
        userInfo.setNickname(SPManager.getInstance().get("nickname"));
        userInfo.setHeadimgurl(SPManager.getInstance().get("headimgurl"));
        userInfo.setSex(SPManager.getInstance().get("sex", -1));
        userInfo.setProvince(SPManager.getInstance().get("province"));
        userInfo.setOpenid(SPManager.getInstance().get("openid"));
        userInfo.is_ask = SPManager.getInstance().get("is_ask", 1);
        userInfo.is_doctor = SPManager.getInstance().get("is_doctor", 1);

        return userInfo;

    }

    public void outLogin() {
        SPManager.getInstance().clear();
        DataCenter.getInstance().userInfo = null;
    }

    public boolean isLogin() {
        // getWxUserModel always returns a new object, so the result rests on the uid alone: a
        // stored 1003 gives true, while a missing uid falls back to -1 and gives false; each call
        // here builds the model twice.
        return getInstance().getWxUserModel() != null && getInstance().getWxUserModel().tuser_id != -1;
    }

}
