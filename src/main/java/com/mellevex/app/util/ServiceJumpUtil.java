package com.mellevex.app.util;

import android.app.Activity;
import android.os.Bundle;

import com.mellevex.app.activities.MzwWebViewActivity;
import com.mellevex.app.manager.UserInfoManager;
import com.raldevan.base.app.utils.IntentUtil;

/**
 * Holder of static methods with no fields, so each call builds a fresh Bundle and nothing carries
 * over between calls.
 */
public class ServiceJumpUtil {


    public static void jump(Activity mContext, int shareId) {
        IntentUtil.startActivity(mContext, MzwWebViewActivity.class, getBundleData(shareId));
    }

    /**
     * Launches the same activity as jump, but the Bundle comes from getPatentBundleData, which has
     * its own id table and adds the current login flag to each URL. For example, with a logged-in
     * user, jumpPatent(activity, 3) opens the page ending in patentApply?type=2&isLogin=1.
     */
    public static void jumpPatent(Activity mContext, int shareId) {
        IntentUtil.startActivity(mContext, MzwWebViewActivity.class, getPatentBundleData(shareId));
    }


    /**
     * Maps a patent service id to a Bundle holding title_key, business_key and url_key; no patent
     * case sets share_name_key or share_desc_key. Every case uses business_key "2.00". The
     * recognised ids are 0 to 10, 25, 33 and 34, and any other id passes through the switch
     * untouched.
     */
    private static Bundle getPatentBundleData(int shareId) {
        // Login state is read once here and joined into the URL string. A Bundle built while
        // logged out therefore keeps isLogin=0 even if the user logs in afterwards. The value
        // stays "0" unless isLogin() reports true.
        String islogin = "0";
        if (UserInfoManager.getInstance().isLogin()) {
            islogin = "1";
        }
        // Created before the switch so that every path, including an unmatched id, returns a
        // non-null Bundle.
        Bundle bd = new Bundle();
        // Case labels are not in numeric order, but each one ends in break, so their order has no
        // effect on which branch runs. The id is not the URL's type parameter: each case picks its
        // own page (patentApply, PatentPrice or patenthelp) and its own type.
        switch (shareId) {
            case 0://发明
                bd.putString("title_key", "发明申请");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=0&isLogin=" + islogin);
                break;
            case 1://实用
                bd.putString("title_key", "实用申请");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=1&isLogin=" + islogin);
                break;
            case 2://专利年费
                bd.putString("title_key", "专利年费");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/PatentPrice?type=0&isLogin=" + islogin);
                break;
            // Design applications are id 3 but use type=2 on patentApply, whereas ids 0 and 1 use
            // types 0 and 1 directly.
            case 3://外观
                bd.putString("title_key", "外观申请");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=2&isLogin=" + islogin);
                break;
            // Ids 4 to 9 all target patenthelp, with type equal to the id minus 4: id 4 gives
            // type=0 and id 9 gives type=5.
            case 4:
                bd.putString("title_key", "专利布局规划");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patenthelp?type=0&isLogin=" + islogin);
                break;
            case 5://专利授权分析
                bd.putString("title_key", "专利授权分析");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patenthelp?type=1&isLogin=" + islogin);
                break;
            case 6://竞品对手监测
                bd.putString("title_key", "竞品对手监测");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patenthelp?type=2&isLogin=" + islogin);
                break;
            case 7://新产品风险预警
                bd.putString("title_key", "新产品风险预警");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patenthelp?type=3&isLogin=" + islogin);
                break;
            case 8://侵权风险分析
                bd.putString("title_key", "侵权风险分析");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patenthelp?type=4&isLogin=" + islogin);
                break;
            case 9://无效证据检索
                bd.putString("title_key", "无效证据检索");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patenthelp?type=5&isLogin=" + islogin);
                break;
            // Ids 33 and 34 carry on the patentApply types after id 3, but in reverse: 33 gives
            // type=4 and 34 gives type=3.
            case 33://国际申请
                bd.putString("title_key", "国际申请");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=4&isLogin=" + islogin);
                break;
            case 34://专利定制
                bd.putString("title_key", "专利定制");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=3&isLogin=" + islogin);
                break;
            // This id, along with ids 2 and 10, targets PatentPrice: 2 gives type=0, 25 gives
            // type=4 and 10 gives type=7.
            case 25://专利变更、转让
                bd.putString("title_key", "专利变更、转让");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/PatentPrice?type=4&isLogin=" + islogin);
                break;
            case 10:
                bd.putString("title_key", "驳回复审");
                bd.putString("business_key", "2.00");
                bd.putString("url_key", "https://portal.example/index.html#/PatentPrice?type=7&isLogin=" + islogin);
                break;
        }

        // Callers pass this straight to IntentUtil.startActivity, and nothing checks whether any
        // key was set.
        return bd;

    }


    private static Bundle getBundleData(int shareId) {
        Bundle bd = new Bundle();
        // Most cases set all five keys. Id 1 leaves out share_desc_key; ids 101 and 38 leave out
        // both share keys; ids 43 to 53 also leave out business_key. When a key was never put,
        // Bundle.getString returns null for it on the reading side.
        switch (shareId) {
            /**商标分类*/
            case 1: //普通注册
                bd.putString("title_key", "商标注册服务");
                bd.putString("business_key", "2.00");
                bd.putString("share_name_key", "国内普通商标注册");
                bd.putString("url_key", "https://portal.example/index.html#/BrandRegisterv2?type=0");
                break;
            // Unlike id 1, this id also sets share_desc_key. The BrandRegisterv2 types for ids 1
            // to 5 are 0, 1, 4, 2 and 3, so they do not follow the id.
            case 2: //商标原创注册
                bd.putString("title_key", "商标注册服务");
                bd.putString("business_key", "2.00");
                bd.putString("share_name_key", "商标原创注册");
                bd.putString("share_desc_key", "转嫁注册风险，注册不成功全额退款。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandRegisterv2?type=1");
                break;
            // This is the only trademark-registration id whose business_key is "11.00" rather than
            // "2.00".
            case 3: //国际商标注册
                bd.putString("title_key", "商标注册服务");
                bd.putString("business_key", "11.00");
                bd.putString("share_name_key", "国际商标注册");
                bd.putString("share_desc_key", "不同国家，代理费不同，详情请咨询名品顾问。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandRegisterv2?type=4");
                break;
            case 4: //香港商标注册
                bd.putString("title_key", "商标注册服务");
                bd.putString("business_key", "2.00");
                bd.putString("share_name_key", "香港商标注册");
                bd.putString("share_desc_key", "代理注册香港地区商标");
                bd.putString("url_key", "https://portal.example/index.html#/BrandRegisterv2?type=2");
                break;
            case 5://澳门商标注册
                bd.putString("title_key", "商标注册服务");
                bd.putString("business_key", "2.00");
                bd.putString("share_name_key", "澳门商标注册");
                bd.putString("share_desc_key", "代理注册澳门地区商标");
                bd.putString("url_key", "https://portal.example/index.html#/BrandRegisterv2?type=3");
                break;
            /**商标补正*/
            case 6://商标补证
                // Ids 6 to 9 share every value except the BrandAddCardv2 type, which does not
                // follow the id: 6 gives type=0, 7 gives type=3, 8 gives type=2 and 9 gives
                // type=1. The cases appear in the order 6, 8, 7, 9, which has no effect since each
                // ends in break.
                bd.putString("title_key", "商标补正服务");
                bd.putString("business_key", "7.12");
                bd.putString("share_name_key", "商标补证");
                bd.putString("share_desc_key", "补发商标注册证");
                bd.putString("url_key", "https://portal.example/index.html#/BrandAddCardv2?type=0");
                break;
            case 8://商标补证
                bd.putString("title_key", "商标补正服务");
                bd.putString("business_key", "7.12");
                bd.putString("share_name_key", "商标补证");
                bd.putString("share_desc_key", "补发商标注册证");
                bd.putString("url_key", "https://portal.example/index.html#/BrandAddCardv2?type=2");
                break;
            case 7://商标补证
                bd.putString("title_key", "商标补正服务");
                bd.putString("business_key", "7.12");
                bd.putString("share_name_key", "商标补证");
                bd.putString("share_desc_key", "补发商标注册证");
                bd.putString("url_key", "https://portal.example/index.html#/BrandAddCardv2?type=3");
                break;
            case 9://商标补证
                bd.putString("title_key", "商标补正服务");
                bd.putString("business_key", "7.12");
                bd.putString("share_name_key", "商标补证");
                bd.putString("share_desc_key", "补发商标注册证");
                bd.putString("url_key", "https://portal.example/index.html#/BrandAddCardv2?type=1");
                break;
            /**商标服务*/
            case 10://商标驳回复审
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.01");
                bd.putString("share_name_key", "商标驳回复审");
                bd.putString("share_desc_key", "注册申请被驳回时，可申请复审。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=1");
                break;
            // Id 101 sits among the trademark-case ids and opens BrandCasev2?type=0, the same page
            // as id 13. Unlike id 13, it sets no share_name_key or share_desc_key, and its
            // business_key is "7.01" where id 13 uses "7.07".
            case 101:
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.01");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=0");
                break;
            case 11://商标无效宣告
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.04");
                bd.putString("share_name_key", "商标无效宣告");
                bd.putString("share_desc_key", "商标注册满5年以上，可提出无效宣告申请。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=3");
                break;
            case 12://商标异议答辩
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.03");
                bd.putString("share_name_key", "商标异议答辩");
                bd.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=5");
                break;
            case 13://商标撤三申请
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.07");
                bd.putString("share_name_key", "商标撤三申请");
                bd.putString("share_desc_key", "3年以上未使用的商标，可提出撤销申请。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=0");
                break;
            case 14://商标撤三答辩
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.03");
                bd.putString("share_name_key", "商标撤三答辩");
                bd.putString("share_desc_key", "商标被他人提出撤三申请，需提交相关材料，维护商标权益。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=4");
                break;
            case 15://商标异议申请
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.02");
                bd.putString("share_name_key", "商标异议申请");
                bd.putString("share_desc_key", "商标初审期内，可针对近似商标提出异议申请，阻止他人注册成功。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=2");
                break;
            // Id 16 repeats id 12's business_key, share name and description, and differs only in
            // opening type=6 instead of type=5.
            case 16://异议复审答辩
                bd.putString("title_key", "商标案件服务");
                bd.putString("business_key", "7.03");
                bd.putString("share_name_key", "商标异议答辩");
                bd.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandCasev2?type=6");
                break;
            /**商标变更*/
            case 17://商标续展
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.06");
                bd.putString("share_name_key", "商标续展");
                bd.putString("share_desc_key", "若继续保有原商标，需在商标到期前12个月内提出申请。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=0");
                break;
            case 18://商标转让过户
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.11");
                bd.putString("share_name_key", "商标转让过户");
                bd.putString("share_desc_key", "商标所有权进行转让（过户）。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=1");
                break;
            case 19://商标变更
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.09");
                bd.putString("share_name_key", "商标变更");
                bd.putString("share_desc_key", "注册人名医、等级地址做信息变更。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=2");
                break;
            case 20://商标许可备案
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.13");
                bd.putString("share_name_key", "商标许可备案");
                bd.putString("share_desc_key", "不放弃商标权但允许他人使用商标，应当向商标局提出备案申请。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=5");
                break;
            case 21://商标注销
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.15");
                bd.putString("share_name_key", "商标注销");
                bd.putString("share_desc_key", "商标持有人放弃全部或部分商标权，须向商标局提出商标注销申请。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=3");
                break;
            case 22://商标更正
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.10");
                bd.putString("share_name_key", "商标更正");
                bd.putString("share_desc_key", "商标注册申报时，填报资料有误，需做填报资料更正。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=6");
                break;
            // Id 23 has no statements of its own and falls through, so ids 23 and 24 produce
            // identical Bundles.
            case 23:
            case 24://商标删减/撤回注册/转让等
                bd.putString("title_key", "商标变更服务");
                bd.putString("business_key", "7.14");
                bd.putString("share_name_key", "商标删减/撤回注册/转让等");
                bd.putString("share_desc_key", "撤回商标局的申请。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandChangev2?type=4");
                break;
            //版权登记服务
            case 28://音乐作品
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "音乐作品");
                bd.putString("share_desc_key", "歌曲、音乐、铃声、编曲、曲谱等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=3");
                break;
            case 27://文学作品
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "文学作品");
                bd.putString("share_desc_key", "文学、音乐、美术、摄影、电影、建筑及汇编等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=2");
                break;
            case 26://美术作品
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "美术作品");
                bd.putString("share_desc_key", "画作、LOGO、漫画、卡通形象、网页等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=1");
                break;
            case 29://摄影作品
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "摄影作品");
                bd.putString("share_desc_key", "电视剧、宣传片、动画片、电影、综艺节目、短视频等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=4");
                break;
            case 25://软著作品
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "软著作品");
                bd.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=0");
                break;
            // Id 125 copies id 25's keys, but its URL carries speed=1 instead of a type parameter.
            case 125://软著作品（加急）
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "软著作品");
                bd.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?speed=1");
                break;
            case 30://工程作品
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "工程作品");
                bd.putString("share_desc_key", "工程设计图纸、产品设计图、地图、电路示意图、服装设计图等。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=6");
                break;
            //版权变更服务
            case 32://版权变更
                // The change, supplement, transfer and withdrawal entries (ids 31 to 34) reuse the
                // registration title and business_key "3.00". Their types are 8, 9, 10 and 7 for
                // ids 31, 32, 33 and 34.
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "版权变更");
                bd.putString("share_desc_key", "著作权存续期间，权利的主体、权利的内容等发生变化。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=9");
                break;
            case 31://版权补证
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "版权补证");
                bd.putString("share_desc_key", "著作权证书丢失或破损的，登记人可以申请补发证书。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=8");
                break;
            case 33://版权转让
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "版权转让");
                bd.putString("share_desc_key", "著作权人将著作权中的全部或部分财产权有偿或无偿地移交给他人。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=10");
                break;
            case 34://版权撤销
                bd.putString("title_key", "版权登记服务");
                bd.putString("business_key", "3.00");
                bd.putString("share_name_key", "版权撤销");
                bd.putString("share_desc_key", "软件著作权登记受理后，登记申请批准之前可以随时请求撤回申请。");
                bd.putString("url_key", "https://portal.example/index.html#/CopyRightRegisterv2?type=7");
                break;

            //专利
            case 43:
                // Ids 43 to 53 set only title_key and url_key. Ids 43, 44 and 45 open the same
                // pages as jumpPatent's ids 0, 33 and 2, but without an isLogin parameter.
                bd.putString("title_key", "专利申请");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=0");
                break;
            case 44:
                bd.putString("title_key", "国际申请");
                bd.putString("url_key", "https://portal.example/index.html#/patentApply?type=4");
                break;
            case 45:
                bd.putString("title_key", "专利综合");
                bd.putString("url_key", "https://portal.example/index.html#/PatentPrice?type=0");
                break;
            // Ids 46 to 49 all open the same Safeguarding URL, and title_key is the only value
            // that tells them apart.
            case 46:
                bd.putString("title_key", "商标维权");
                bd.putString("url_key", "https://portal.example/index.html#/Safeguarding");
                break;
            case 49:
                bd.putString("title_key", "案件诉讼");
                bd.putString("url_key", "https://portal.example/index.html#/Safeguarding");
                break;
            case 48:
                bd.putString("title_key", "电商维权");
                bd.putString("url_key", "https://portal.example/index.html#/Safeguarding");
                break;
            case 47:
                bd.putString("title_key", "专利维权");
                bd.putString("url_key", "https://portal.example/index.html#/Safeguarding");
                break;
            // Ids 50 to 53 likewise share the CompanyProject URL and differ only in title_key.
            case 53:
                bd.putString("title_key", "企业综合");
                bd.putString("url_key", "https://portal.example/index.html#/CompanyProject");
                break;
            case 52:
                bd.putString("title_key", "双软评估");
                bd.putString("url_key", "https://portal.example/index.html#/CompanyProject");
                break;
            case 50:
                bd.putString("title_key", "高新企业");
                bd.putString("url_key", "https://portal.example/index.html#/CompanyProject");
                break;
            case 51:
                bd.putString("title_key", "人才计划");
                bd.putString("url_key", "https://portal.example/index.html#/CompanyProject");
                break;
            case 42:
                // Brand-design ids 35 to 42 all use business_key "9.00". Their BrandDesignv2 types
                // are 1, 4, 0, 2, 2, 3, 6 and 7 for ids 35 through 42.
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "营销策划");
                bd.putString("share_desc_key", "提高企业的品牌，产品快速攻占市场。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=7");
                break;
            case 41:
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "海报设计");
                bd.putString("share_desc_key", "电商海报设计等创新设计。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=6");
                break;
            case 40:
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "电商设计");
                bd.putString("share_desc_key", "店铺装修、运营活动、钻展推广图等电商相关设计。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=3");
                break;
            case 39:
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "品牌包装设计");
                bd.putString("share_desc_key", "塑造品牌IP核心形象，助你占据更多市场。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=2");
                break;
            case 38:
                // Id 38 opens the same type=2 page as id 39 but sets no share_name_key or
                // share_desc_key.
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=2");
                break;
            case 37:
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "LOGO 设计");
                bd.putString("share_desc_key", "产品理念创意设计。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=0");
                break;
            case 36:
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "UI 设计");
                bd.putString("share_desc_key", "与设计师直接对接，产品绝无版权纠纷。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=4");
                break;
            case 35:
                bd.putString("title_key", "品牌设计服务");
                bd.putString("business_key", "9.00");
                bd.putString("share_name_key", "VI 形象设计");
                bd.putString("share_desc_key", "帮助品牌战略落地，让你更快积累品牌资产。");
                bd.putString("url_key", "https://portal.example/index.html#/BrandDesignv2?type=1");
                break;
        }

        // An id with no case reaches this line with an empty Bundle, which jump still hands to the
        // activity launch.
        return bd;
    }
}
