/*
 * Holds the HTTP endpoint addresses the app calls, as string constants built by concatenation from
 * one server root. Most endpoints sit under the REST prefix and are grouped by feature: sign-in,
 * version update, personal data, information collection, device configuration and records, tasks,
 * and software service. Callers read these fields directly. The class has no methods and no state
 * beyond its static final constants, so every value is fixed when the class initializes.
 */
package obvinia.manong.com.obvinia.httputils;

import obvinia.manong.com.obvinia.base.BaseActivity;

public class UrlUtil {


        /**
         * Server root with scheme, host and port and no trailing slash. Every other constant
         * starts from it, so changing the host here moves all endpoints together.
         */
        public static final String urlHeads = "http://www.server.example:8088";
        //-------------------------------------注册登录模块---------------------------------
        public static final String urlHead = urlHeads +"/growers/rest/";
        public static final String sendCaptcha = urlHead + "user/sendCaptcha";
        public static final String login = urlHead + "user/login";
        public static final String noLanding = urlHead + "user/noLanding";

        //---------------------------------------版本更新模块---------------------------------
        public static final String versionCheck = urlHead + "versionManage/findNewVersionInfo";
        /**
         * Appends BaseActivity.sw_bh to the download path. The concatenation runs once, when
         * UrlUtil is first initialized, so the address keeps whatever value sw_bh had at that
         * moment.
         */
        public static final String upDate =urlHead +"versionManage/softwareDownload/"+BaseActivity.sw_bh;
        //----------------------------------------个人模块-------------------------------------
        public static final String getBasicInfoUser = urlHead + "userInfo/getBasicInfo";
        /**
         * Has the same trailing segment as sendCaptcha above but sits under userInfo rather than
         * user, so the two reach different server paths.
         */
        public static final String sendCaptchaUser = urlHead + "userInfo/sendCaptcha";
        public static final String updateIphone = urlHead + "userInfo/updateIphone";
        public static final String updatePict = urlHead + "userInfo/updatePict";
        public static final String updateBasic = urlHead + "userInfo/updateBasic";
        //-------------------------------信息采集--------------------------------------------
        public static final String getBasicInfo = urlHead + "infoAcqu/getBasicInfo";
        public static final String getChannelVo = urlHead + "infoAcqu/getChannelVo";
        public static final String saveChannelVo = urlHead + "infoAcqu/saveChannelVo";
        public static final String getCollFirstInfo = urlHead + "infoAcqu/getCollFirstInfo";
        public static final String saveFirstInfo = urlHead + "infoAcqu/saveFirstInfo";
        public static final String isSuperRange = urlHead + "/InfoAcquThree/isSuperRange";
        public static final String getFirstIrriUnit = urlHead + "infoAcqu/getFirstIrriUnit";
        public static final String getSonNodeVo = urlHead + "infoAcqu/getSonNodeVo";
        public static final String getPipeInfoVo = urlHead + "infoAcqu/getPipeInfoVo";
        public static final String savePipeInfo = urlHead + "infoAcqu/savePipeInfo";
        public static final String getFatherNodeVo = urlHead + "infoAcqu/getFatherNodeVo";
        /**
         * Collection endpoints are split across three path groups, infoAcqu, InfoAcquTwo and
         * InfoAcquThree. The field name does not show which group an endpoint uses, so check the
         * path before reusing a field elsewhere.
         */
        public static final String getChannelFather =urlHead + "InfoAcquTwo/getChannelFather";
        public static final String getChannelSon = urlHead + "InfoAcquTwo/getChannelSon";
        public static final String getWaterFather = urlHead + "InfoAcquTwo/getWaterFather";
        public static final String getGateFather = urlHead + "InfoAcquTwo/getGateFather";
        public static final String getGateSon = urlHead + "InfoAcquTwo/getGateSon";
        public static final String getBuildingSonFather = urlHead + "InfoAcquTwo/getBuildingSonFather";
        public static final String getGate = urlHead + "InfoAcquTwo/getGate";
        public static final String saveGate = urlHead + "InfoAcquTwo/saveGate";
        public static final String getGroundPile = urlHead + "/InfoAcquTwo/getGroundPile";
        public static final String getBuilding = urlHead + "InfoAcquTwo/getBuilding";
        public static final String getWaterReservoir = urlHead + "InfoAcquTwo/getWaterReservoir";
        public static final String saveGroundPile = urlHead + "/InfoAcquTwo/saveGroundPile";
        public static final String saveBuilding = urlHead + "InfoAcquTwo/saveBuilding";
        public static final String saveWaterReservoir = urlHead + "InfoAcquTwo/saveWaterReservoir";
        public static final String getPipeNum = urlHead + "InfoAcquThree/getPipeNum";
        public static final String getProvAndCities = urlHead + "InfoAcquThree/getProvAndCities";
        public static final String addDwBudrel = urlHead + "infoAcqu/addDwBudrel";
        //-----------------------配置--------------------------------
        public static final String addConfigInfo = urlHead + "installatConfigManage/fertilizerConfig/addConfigInfo";
        public static final String getBasicConfig = urlHead + "installatConfigManage/fertilizerConfig/getBasicConfig";
        public static final String getConfigInfo = urlHead + "installatConfigManage/fertilizerConfig/getConfigInfo";
        public static final String getVerificationCode = urlHead + "installatConfigManage/fertilizerConfig/getVerificationCode";
        //大头和阀控
        public static final String installatConfigManage = urlHead + "installatConfigManage/findIrriUnitDetails";
        public static final String addHeadConfigInfo = urlHead + "installatConfigManage/headContr/headConfig/addConfigInfo";
        public static final String getHeadBasicConfig = urlHead + "installatConfigManage/headContr/headConfig/getBasicConfig";
        public static final String addIrriSystemBud = urlHead + "installatConfigManage/headContr/headConfig/addIrriSystemBud";
        public static final String getHeadConfigInfo = urlHead + "installatConfigManage/headContr/headConfig/getConfigInfo";
        //水肥一体机配置记录查询
        public static final String addHeadDerviceConfig = urlHead + "installatConfigManage/addHeadDerviceConfig";
        /**
         * Record endpoints live under configRecordManage, except addHeadDerviceConfig above, which
         * sits directly under installatConfigManage.
         */
        public static final String addHeadDeviceConfigRecord = urlHead +"configRecordManage/addHeadDeviceConfigRecord";
        public static final String addValueDeviceConfigRecord = urlHead +"configRecordManage/addValueDeviceConfigRecord";
        public static final String findConfigRecordLists = urlHead +"configRecordManage/findConfigRecordLists";
        public static final String findConfigRecordFuzzyLists = urlHead +"configRecordManage/findConfigRecordFuzzyLists";
        public static final String findConfigRecordDetail = urlHead +"configRecordManage/findConfigRecordDetail";
        //任务相关
        public static final String getTaskList = urlHead + "task/getTaskList";
        public static final String getSonTask = urlHead + "task/getSonTask";
        public static final String 	getSonProjectinfo = urlHead + "task/getSonProjectinfo";
        public static final String 	updateProjectinfo = urlHead + "task/updateProjectinfo";
        public static final String 	relaFatherTask = urlHead + "task/relaFatherTask";
        /**
         * The field SonTask points at task/addSonTask; the path, not the field name, decides the
         * server action.
         */
        public static final String 	SonTask = urlHead + "task/addSonTask";
        public static final String 	completeFather = urlHead + "task/completeFather";
        public static final String 	addDwProjUserF = urlHead + "task/addDwProjUserF";
        public static final String 	addDwProjUserS = urlHead + "task/addDwProjUserS";
        public static final String 	taskSignOut = urlHead + "task/taskSignOut";

        //软件服务
    public static final String 	findCommonHelps = urlHead + "softCommonManage/findCommonHelps";
    public static final String 	addSoftFeedback = urlHead + "softCommonManage/addSoftFeedback";
    public static final String 	findSoftServiceAgreement = urlHead + "softCommonManage/findSoftServiceAgreement";
    public static final String 	findSoftHelpDocument = urlHeads + "/growers/help/red_wrench.html";


}
