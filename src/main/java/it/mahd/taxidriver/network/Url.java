package it.mahd.taxidriver.network;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.binmobile.network.util.HttpParam;
import com.binmobile.network.util.HttpParamsList;
import com.google.gson.Gson;

import it.mahd.taxidriver.engine.StringPrefs;
import it.mahd.taxidriver.model.AppConfig;

import java.net.URLEncoder;

/**
 * Server api paths. Base api URL is taken from the configuration from the resource.
 * */
public class Url {
    public static final String URL_SERVER = "http://dispatch-new.example:8001";
    public static final String URL_RESOURCE = "http://resource.example/";

    public static final String URL_SERVER_VBD = "http://developers.vietbando.com/V2/service/PartnerPortalService.svc/rest/"; // sever vietbando
    public static final String SMS_SERVER = "dispatch.example";
    public static final String uploadImage = URL_RESOURCE+"api/Image/UploadImage"; // api upload ảnh


    public static String getBaseApiUrl(Context ctx) {
        StringPrefs stringPrefs = new StringPrefs(ctx, "AppConfig_from_resource", "");
        String resultUrl = "http://api.example";
        if(!stringPrefs.getValue().isEmpty()) {
            try{
                AppConfig appConfig = new Gson().fromJson(stringPrefs.getValue(), AppConfig.class);
                if (appConfig != null && appConfig.getRouteUrl() != null && !appConfig.getRouteUrl().isEmpty()) {
                    String url = appConfig.getRouteUrl();
                    resultUrl = isValid(url) ? appConfig.getRouteUrl() : "http://api.example";
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return resultUrl;
    }

    private static boolean isValid(String url){
        try{
            if(URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()){
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    public static String getDataUrl(Context ctx) { // API cập nhật dữ liệu
        return getBaseApiUrl(ctx) + "/device/taxiVer4";
    }

    public static String getLoginUrl(Context ctx) { // đăng nhập
        return getBaseApiUrl(ctx) + "/device/login";
    }

    public static String getLoginUrlMoi(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/AuthenticalDevice/Login3";
    }

    public static String getLogin2(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/login2";
    }

    public static String getLoginmoiver2(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/loginmoiver2";
    }

    public static String getLoginmoiver3(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/loginmoiver3";
    }
    public static String getLogin3(Context ctx) {
        return getBaseApiUrl(ctx) + "/api/AuthenticalDevice/Login3";
    }

    public static String getAutoLoginUrl(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/gettoken";
    }

    public static String getCheckPassUrl(Context ctx) { // kiem tra mat khau
        return getBaseApiUrl(ctx) + "/device/checkpass";
    }

    public static String getAdminUrl(Context ctx) { // kiem soat, admin
        return getBaseApiUrl(ctx) + "/device/admincheck";
    }

    public static String getAutoUpdateUrl(Context ctx, int versionCode) { // cập nhật version của taxi driver
        return getBaseApiUrl(ctx) + "/device/downloadnewapp?version=" + versionCode;
    }

    public static String getCheckSum(Context ctx, int versionCode) { // check sum
        return getBaseApiUrl(ctx) + "/device/getmd5version?version=" + versionCode;
    }

    public static String getDownloadUpdate() { // download bản update
        return "https://dispatch.example:8001/download/BF05/Taxi/auto_update.apk";
    }

    public static String getDownloadMD5Update() { // download md5 bản update
        return "https://dispatch.example:8001/download/BF05/Taxi/md5.txt";
    }

    public static String getDownloadGPS() { // download google play service
        return "https://dispatch.example:8001/download/BF05/GooglePlayService/";
    }

    public static String getDownloadMD5GPS() { // download md5 google play service
        return "https://dispatch.example:8001/download/BF05/GooglePlayService/md5.txt";
    }

    public static String getUpdatetaximeter(Context ctx) { // cap nhat chi so taximeter
        return getBaseApiUrl(ctx) + "/device/updatetaximeter";
    }

    public static String getUploadImage(Context ctx, String dhId) { // upload anh
        return getBaseApiUrl(ctx) + "/device/uploadimage?dhId=" + dhId;
    }
    public static String getUploadLogs(Context ctx) { // upload log
        return getBaseApiUrl(ctx) + "/device/uploadlog";
    }
    public static String getConfig(Context ctx) { // lay config
        return getBaseApiUrl(ctx) +  "/device/getconfig";
    }

    public static String postAccept(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/accept";
    }

    public static String getAvata(Context ctx) { // lay avatar
        return getBaseApiUrl(ctx) + "/driver/getavata";
    }

    public static String postDistance(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/distance";
    }

    public static String getHistory(Context ctx) { // lich su
        return getBaseApiUrl(ctx) + "/device/history";
    }

    public static String getNotification(Context ctx) {// lay thong bao
        return getBaseApiUrl(ctx) + "/device/laythongbao";
    }

    public static String getThanhToan(Context ctx) { // thanh toan
        return "https://payment.example:9999/mccapi/TaxiCardSettlement";
    }

    public static String getChangePass(Context context) { // doi mat khau
        return getBaseApiUrl(context) + "/device/doipass";
    }

    public static String getQuenMatKhau(Context context) {// quen mat khau
        return getBaseApiUrl(context) + "/device/quenmatkhau";
    }

    public static String layBangGiaTuyenTheoId(Context context) { // lay bang gia tuyen theo id tuyen
        return getBaseApiUrl(context) + "/book/laybanggiatuyentheoId";
    }

    public static String layBangGiaTuyenTheoXe(Context context) { // lay bang gia tuyen theo xe
        return getBaseApiUrl(context) + "/book/laybanggiatuyenTheoXe";
    }

    //region checkmc
    public static String chuyentien2sang1(Context context) { // chuyen tien tu vi 2 sang vi 1
        return getBaseApiUrl(context) + "/device/chuyentien2sang1";
    }
    public static String getLichSuThayDoiSodu(Context ctx) { // lich su thay doi so du
        return  getBaseApiUrl(ctx) + "/device/lichsuthaydoisodu";
    }

    public static String getLichSuThayDoiSodu2(Context ctx) { // lich su thay doi so du vi 2
        return  getBaseApiUrl(ctx) + "/device/lichsuthaydoisodu2";
    }

    public static String getPrice(Context ctx) { // get price
        return getBaseApiUrl(ctx) + "/device/getprice";
    }
    //endregion

    /*region xac thuc thanh toan, cuoc vang lai*/
    public static String xacThucThanhToan(Context context) { // xac thuc thanh toan
        return getBaseApiUrl(context) + "/device/xacthucthanhtoan";
    }
    public static String taoCuocVangLai(Context context) { // tao cuoc vang lai
        return getBaseApiUrl(context) + "/device/taocuocvanglai";
    }
    public static String resendPayCode(Context context) { // gui lai tin
        return getBaseApiUrl(context) + "/device/nhantinsmsxacthuc";
    }

    public static String getUpdatetaximeterVer2(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/updatetaximeterVer2";
    }

    public static String getUpdatetaximeterVer3(Context ctx) {
        return getBaseApiUrl(ctx) + "/device/updatetaximeterVer3";
    }
    //endregion checkmc

    /*region  api cho thanh toan bang qr code*/
    public static String checkqrcodeCard(Context ctx) { // kiem tra qr code
        return getBaseApiUrl(ctx) + "/device/checkqrcode";
    }

    public static String taocuocvanglaiCotienthucte(Context context) {
        return getBaseApiUrl(context) + "/device/taocuocvanglaiCotienthucte";
    }

    public static String thanhToanQRCode(Context context) {
        return getBaseApiUrl(context) + "/device/thanhtoanqrcode"; // thanh toan qr code
    }
    /*endregion api cho thanh toan bang qr code*/

    /*region qr code, phu phi*/
    public static String GetQrCodeVietel(Context context) {
        return getBaseApiUrl(context) + "/api/Device/GetQrCodeVietel";
    }

    public static String getListSubFeeServer(Context context) {
        return getBaseApiUrl(context) + "/api/Device/GetDsPhuPhi";
    }

    public static String nhapPhuPhiChoCuocXe(Context context) {
        return getBaseApiUrl(context) + "/api/Device/NhapPhuPhiChoCuocXe";
    }
    /*endregion qr code, phu phi*/

    public static String createHttpGETUrl( String url, HttpParamsList params ) {
        String finalUrl = null;
        try {

            if(params != null ) {
                String urlParameters = "";
                boolean paramsStarted = false;
                if (url.indexOf("?") > 0) { // if the url was already with the parameters, then start them with the character "&"
                    paramsStarted = true;
                }
                int count = 0;
                for (HttpParam httpParam : params) {
                    String tmp = httpParam.getKey() + "=" + URLEncoder.encode(httpParam.getValue(), "UTF-8");
                    if (count == 0) {
                        if (paramsStarted) {
                            urlParameters = "&" + tmp;
                        } else {
                            urlParameters = "?" + tmp;
                        }
                    } else {
                        urlParameters += "&" + tmp;
                    }
                    count++;
                }
                finalUrl = url + urlParameters;
            } else {
                finalUrl = url;
            }

            Log.w( "HttpUtils", "executeHttpGETMethodStream->url=" + finalUrl );
        } catch( Exception ex ) {
            finalUrl= null;
        }
        return finalUrl;
    }

    public static String getImageUrl(String nameImage) {
        return URL_RESOURCE + "images/BF05/" + nameImage;
    }
}
