/*
 * Holds the fixed values the app shares: server result codes, the preferences file name, server
 * base addresses and endpoint paths, keys for user fields, verification-code kinds, a refresh
 * interval and a page size. The nested static classes only group these values under names such as
 * Constans.Url or Constans.User. Only two values depend on the run, the overridable base addresses
 * in Url, which are read from system properties when Url is first initialized. Every endpoint path
 * ends in ".action?", so query parameters can follow right after the base address plus the path.
 */
package com.wellatro.yidiandingcan.utils;

public class Constans {

    /**
     * The result codes are Strings, so code that checks a server reply against them must compare
     * with equals, because == only tests whether two references are the same object.
     */
    public static class Code{
        public static final String DATA_EMPTY="e0120";
        public static final String SUCEESS="0";
        public static final String ERROR_0216="e0216";
    }

    public static class Cache{
        /**
         * Name of the private preferences file that CacheUtils opens; renaming it makes values
         * already saved under the old name unreachable through CacheUtils.
         */
        public static final String APP_CACHE="App_Cache";
    }

    public static class Url{
        /** The backend every protocol calls, and the image upload; a run may point them elsewhere. */
        public static String API_URL = System.getProperty("yidian.api", "https://api.example/easywork/");
        /**
         * System.getProperty returns the second argument when the property is unset, and both
         * fields are read once when Url is initialized; since they are not final, code can still
         * reassign them later in the run.
         */
        public static String UPLOAD_URL = System.getProperty("yidian.upload", "https://files.example/fileupload.ashx");

        /**
         * These three addresses are final and take no system property, so a run cannot redirect
         * them the way it can redirect API_URL and UPLOAD_URL.
         */
        public static final String SERVER_URL = "https://server.example/easywork/";

        public static final String SERVER_URL_IMAGE = "https://files.example";

        public static final String SERVER_URL_UPLOAD_IMAGE = "https://files.example/fileupload.ashx";

        /**
         * getAllNames and getAllName hold the same path, so either field reaches the same action.
         */
        public static final String getAllNames = "getAllName.action?";
        public static final String getAllName = "getAllName.action?";
        public static final String getUserCplace = "getUserCplace.action?";

        // 一键下单
        public static final String countBook = "countBook.action?";
        public static final String saveBook = "saveBook.action?";
        public static final String cancelBook = "cancelBook.action?";
        public static final String getComeOnStageList = "getComeOnStageList.action?";

        public static final String resetPassword = "resetPassword.action?";
        public static final String shareContent = "shareContent.action?";
        public static final String getUserMessage = "getUserMessage.action?";

        /**
         * Unlike most paths here, this field and the two below are not final, so any code can
         * reassign them at runtime.
         */
        public static String getLotteryLogList = "getLotteryLogList.action?";

        public static String getAdertListByType= "getAdertListByType.action?";

        public static String getLotteryDetailList ="getLotteryDetailList.action?";


        public static final String checkCodebeforeSetPassword = "checkCodebeforeSetPassword.action?";
        public static final String saveReflex = "saveReflex.action?";
        public static  final  String deleteAccount="deleteAccount.action?";

        public static final String wxBindMobileAndPwd = "wxBindMobileAndPwd.action?";
        public static final String getWinning = "getWinning.action?";
        public static final String updateLotteryDraw = "updateLotteryDraw.action?";

        public static final String getUserCoupon = "getUserCoupon.action?";
        public static final String getCouponlist = "getCouponlist.action?";
        public static final String saveProduct = "saveProduct.action?";
        public static final String saveAccount = "saveAccount.action?";
        public static final String getAffirmOrder = "getAffirmOrder.action?";
        public static final String getUserLottery = "getUserLottery.action?";

        public static final String getUserPraise = "getUserPraise.action?";
        public static final String doSavePraise = "doSavePraise.action?";
        public static final String doDeletePraise = "doDeletePraise.action?";
        public static final String getUserCollect = "getUserCollect.action?";
        public static final String hotCityList = "hotCityList.action?";
        public static final String doSaveCollect = "doSaveCollect.action?";
        public static final String wxRegUser = "wxRegUser.action?";
        public static final String doDeleteCollect = "doDeleteCollect.action?";
        public static final String getDistrictSpNum = "getDistrictSpNum.action?";

        public static final String getProvinceOrCityOrAreaList = "getProvinceOrCityOrAreaList.action?";
        public static final String getAreaListByCname = "getAreaListByCname.action?";

        public static final String getSpJudgeListPage = "getSpJudgeListPage.action?";
        public static final String getSpJudgeByJudgeId = "getSpJudgeByJudgeId.action?";
        public static final String getSpSubJudgeListByJudgeId = "getSpSubJudgeListByJudgeId.action?";
        public static final String getProductJudgeListPage = "getProductJudgeListPage.action?";
        /**
         * The server path is the string, not the field name: saveSpNewJudge sends
         * saveSpJudge.action.
         */
        public static final String saveSpNewJudge = "saveSpJudge.action?";

        public static final String getSpPlaceList = "getSpPlaceList.action?";
        public static final String getSpListByLikeName = "getSpListByLikeName.action?";
        public static final String getSpPhotos = "getSpPhotos.action?";
        public static final String deleteUserName = "deleteUserName.action?";
        public static final String getMobileCode = "getMobileCode.action?";

        public static final String getProductListBySpid = "getProductListBySpid.action?";

        public static final String saveSpComment = "saveSpComment.action?";
        public static final String getUserOrder = "getUserOrder.action?";

        public static final String getOrderInfo = "getOrderInfo.action?";
        public static final String getUserInfoById = "getUserInfoById.action?";

        public static final String getSpProductListPage = "getSpProductListPage.action?";
        public static final String getSpProductInfo = "getSpProductInfo.action?";
        public static final String updateUserName = "updateUserName.action?";
        public static final String updateNickName = "updateNickName.action?";

        public static final String getSpTypeList = "getSpTypeList.action?";

        public static final String filterSpListPage = "filterSpListPage.action?";

        public static final String updatePassword = "updatePassword.action?";

        public static final String updateAvatar = "updateAvatar.action?";
        public static final String updateSex = "updateSex.action?";

        public static final String getUserAddressList = "getUserAddressList.action?";
        public static final String deleteUserAddress = "deleteUserAddress.action?";

        public static final String getUserAddressInfo = "getUserAddressInfo.action?";
        public static final String updateUserAddress = "updateUserAddress.action?";
        public static final String saveUserAddress = "saveUserAddress.action?";
        public static final String spListPage = "spListPage.action?";
        public static final String getIndex = "getIndex.action?";
        public static final String reMenSpListPage = "reMenSpListPage.action?";

        public static final String getSpDishTypeList = "getSpDishTypeList.action?";
        public static final String getSpDishInfo = "getSpDishInfo.action?";
        public static final String getUserNameInfo = "getUserNameInfo.action?";
        public static final String getUserNameList = "getUserNameList.action?";
        public static final String getSpDishList = "getSpDishList.action?";
        public static final String saveUserName = "saveUserName.action?";

        /**
         * As with saveSpNewJudge, the field name differs from the path: doNewOrder sends
         * saveNewOrder.action.
         */
        public static final String doNewOrder = "saveNewOrder.action?";

        public static final String cancelOrder = "cancelOrder.action?";
        public static final String doPayOrder = "doPayOrder.action?";
        public static final String updateConFirmOrder = "updateConFirmOrder.action?";
        public static final String regUser = "regUser.action?";
        public static final String login = "login.action?";
        public static final String getSpInfo = "getSpInfo.action?";
        public static final String paySuccess ="paySuccess.action?";
        public static final String getUserAccount = "getUserAccount.action?";

        public static final String getUserBalance="getUserBalance.action?";
        public static final String getUserWithdraw = "getUserWithdraw.action?";
        public static final String saveWithdraw = "saveWithdraw.action?";
        public static final String getUserBook = "getUserBook.action?";
        public static final String updateMobile = "updateMobile.action?";
        //查询积分明细
        public static final String getUserPoint = "getUserPoint.action?";
        public static final String updateAccount = "updateAccount.action?";
    }

    public static class User{
        /**
         * Keys for user fields; all are lowercase except LOGIN_STATE, "Login_state", so a lookup
         * with that key must use its exact case.
         */
        public static final String USERID = "userid";
        public static final String MOBILE = "mobile";
        public static final String NAME = "name";
        public static final String ID = "id";
        public static final String AVATAR = "avatar";
        public static final String GENDER = "gender";
        public static final String GRADE="grade";
        public static final String GRADENAME="gradename";
        public static final String NICKNAME="nickname";
        public static final String LOGIN_STATE = "Login_state";
    }


    /**
     * The four verification kinds are the distinct ints 1 to 4, so each kind can be told apart by
     * value alone.
     */
    public static final int VERIFICATION_CODE_REGISTER=1;//注册短信

    public static final int VERIFICATION_CODE_FORGET_PW=2;//忘记密码

    public static final int VERIFICATION_CODE_MOTIFY_PHONE=3;//修改手机号短信

    public static final int VERIFICATION_CODE_BIND_PHONE=4;//绑定手机号短消息

    /**
     * This is a string key name, not one of the verification kinds above.
     */
    public static final String VERIFICATION_CODE_TYPE="verification_code_type";
    /**
     * 1000*60*5 = 300000 milliseconds, which is five minutes; the product is computed in int and
     * then widened to long, and it fits easily below the int limit.
     */
    public static final long REFRESH_DELAY = 1000*60*5;
    /**
     * Page length of 20; counting items from zero, item 45 falls in the third page, which holds
     * indices 40 to 59.
     */
    public static final int PAGER_SIZE = 20;
}
