/*
 * Static helpers for an Android client: cleaning and hashing strings, formatting counts,
 * distances, durations and zodiac names for display, loading images through Glide and Fresco,
 * filling user badge and medal views, building request parameter maps and query strings, and
 * reading device and installed-package data. The class holds no state, so methods can be called in
 * any order. A few methods chain: sha1 hexes its digest through bytes2Hex, formatCount divides
 * through divide2, joinQueryParams and urlEncode delegate to private helpers, and
 * setLevelBadgeByGender picks a level for setUserLevelBadge. loadFrescoResource and
 * getInstalledAppsList take their Context from NimSessionHolder.getContext(), so that context must
 * be available first.
 */
package com.zenroro.club.sv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.bean.HonorTag;
import com.zenroro.club.sv.bean.RoomHonor;
import com.zenroro.club.sv.bean.http.AlipayAuthoriResponse;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.msg.im.session.ImSession;
import com.luck.picture.lib.widget.toast.ToastDialog;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtils {
    
    /**
     * Deletes every slash, colon, asterisk, question mark, angle bracket, pipe, double quote,
     * newline and tab, then trims surrounding whitespace; for example "a/b:c?.txt " becomes
     * "abc.txt". The pattern is compiled again on each call, and a null argument fails in
     * matcher().
     */
    public static String stripFileNameChars(String originalLoginName) throws PatternSyntaxException {
        String invalidChars = "[/\\:*?<>|\"\n\t]";//这里最后一个字符是"\t"
        Pattern p = Pattern.compile(invalidChars);
        Matcher m = p.matcher(originalLoginName);
        return m.replaceAll("").trim();
    }

    /**
     * Shows the message through the picture library's ToastDialog, passing 1500 as its duration
     * argument.
     */
    public static void showToast(String message) {
        ToastDialog.createToastConfig().ToastShow(message, 1500);
    }

    /**
     * 震动
     * @param context
     * @param millis
     */
    public static void vibrate(Context context,long millis){
        // getSystemService can return null where no vibrator service exists, so the call below is
        // guarded and the method does nothing in that case.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    /**
     *
     * @param b true open, false close
     * @param context
     * @param view EditText
     */
    public static void toggleKeyboard(boolean b, Context context, View view) {
        // The open branch asks for a forced show and then toggles the keyboard only if the manager
        // reports it is not active. The close branch hides it through the view's window token, so
        // the view must be attached to a window for hiding to work.
        if (b) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

            if(!imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        }
    }

    /**
     * 加载url图片，带变换
     * @param context 上下文
     * @param url 图片地址
     * @param placeHolder 图片占位符
     * @param iv ImageView
     */
    public static void loadImageWithPlaceholder(Context context, String url, int placeHolder, ImageView iv){
        // The loaded image is blurred with radius 40. The same placeholder resource is used while
        // loading and on error, dontAnimate disables the fade-in, and the RESOURCE disk strategy
        // caches only the transformed result rather than the original download.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .transform(new jp.wasabeef.glide.transformations.BlurTransformation(40)))
                .into(iv);
    }

    /**
     * 加载url图片，先做变换
     * @param context 上下文
     * @param url 图片地址
     * @param placeHolder 图片占位符
     * @param iv ImageView
     */
    public static void loadImageWithTransform(Context context, String url, int placeHolder, ImageView iv){
        // CircleCrop crops the image to a circle before it is cached. Error and loading states
        // both show the placeholder.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                .into(iv);
    }

    /**
     * 仅加载占位符，不做加载错误的处理
     * @param context 上下文
     * @param url 图片地址
     * @param placeHolder 图片占位符
     * @param iv ImageView
     */
    public static void loadImageWithPlaceholderOnly(Context context, String url, int placeHolder, ImageView iv){
        // Only a loading placeholder is configured; no error drawable is set, unlike the two
        // loaders above.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                .into(iv);
    }

    public static void loadResourceImage(Context context,int resId, ImageView iv){
        // The resource id is both the source and the placeholder, and the image is centre-cropped
        // to fill the ImageView.
        Glide.with(context).load(resId)
        .apply(RequestOptions.centerCropTransform()
                .placeholder(resId)
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
        .into(iv);
    }

    /**
     * 加载url图片，图片裁剪为中心裁剪
     * @param context 上下文
     * @param url 图片地址
     * @param placeHolder 图片占位符
     * @param iv ImageView
     */
    public static void loadCenterCropImage(Context context, String url, int placeHolder, ImageView iv){
        // Centre-crops the downloaded image to the view bounds, with a placeholder but no error
        // drawable.
        Glide.with(context).load(url)
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                .into(iv);
    }

    /**
     * 使用Fresco加载占位图
     * @param simpleDraweeView SimpleDraweeView
     * @param photoUri 大图地址
     * @param loadDefaultImgUri 占位图地址
     */
    public static void loadFrescoThumbnail(SimpleDraweeView simpleDraweeView, String photoUri, String loadDefaultImgUri){
        // Neither string is null-checked here, unlike loadFrescoImage, so both addresses must be
        // non-null. Fresco shows the low-resolution request until the full image in originRequest
        // arrives.
        Uri originUri = Uri.parse(photoUri);
        Uri thumbnailUri = Uri.parse(loadDefaultImgUri);

        com.facebook.imagepipeline.request.ImageRequest originRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(originUri);
        com.facebook.imagepipeline.request.ImageRequest thumbnailRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(thumbnailUri);

        // Passing the old controller lets Fresco reuse it instead of allocating a new one each
        // time the view is rebound.
        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(thumbnailRequest)
                .setImageRequest(originRequest)
                .setOldController(simpleDraweeView.getController())
                .build());
    }


    /**
     * 使用Fresco加载图片
     * @param simpleDraweeView SimpleDraweeView
     * @param photoUri 图片地址
     */
    public static void loadFrescoImage(SimpleDraweeView simpleDraweeView, String photoUri) {
        // A null URI returns early and leaves whatever the view currently shows.
        if (photoUri == null) {
            return;
        }
        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(photoUri))
                .setOldController(simpleDraweeView.getController())
                .build());
    }

    /**
     * 使用Fresco加载图片
     * @param simpleDraweeView SimpleDraweeView
     * @param resId 图片资源id
     */
    public static void loadFrescoResource(SimpleDraweeView simpleDraweeView, int resId) {

        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + NimSessionHolder.getContext().getPackageName() + "/" + resId))
                .setOldController(simpleDraweeView.getController())
                .build());
    }


    /**
     * 加载Fresco图片并控制图片大小
     * @param simpleDraweeView SimpleDraweeView
     * @param photoUri 图片地址
     * @param width 要求的宽度
     * @param height 要求的高度
     */
    public static void loadFrescoResized(SimpleDraweeView simpleDraweeView, String photoUri, int width, int height) {
        // A null URI returns without touching the view.
        if (photoUri == null) {
            return;
        }
        // ResizeOptions asks Fresco to downsample the decoded bitmap toward width by height
        // pixels, which lowers memory use for large sources.
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoUri))
                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height)).build();
        simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .build());
    }
    /**
     *MD5 加密
     *@param plainText 需要加密的原文
     *@return
     */
    public static String md5(String plainText) {
        // Hashes the UTF-8 bytes of the text into a 16-byte digest and renders it as 32 lowercase
        // hex characters. A null argument fails at getBytes.
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 becomes 255 and
            // yields "ff" rather than a sign-extended "ffffffff".
            int value = b & 0xff;
            // 不足两位的在前面补0
            if (value < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(value));
        }
        return md5code.toString();
    }

    /**
     * 对字符串SHA加密
     * @param strSrc 要进行SHA加密的字符串
     * @return
     */
    public static String sha1(String strSrc) {
        MessageDigest md;
        String strDes;
        // getBytes() uses the platform default charset, while md5 names UTF-8 explicitly.
        byte[] bt = strSrc.getBytes();
        try {
            // SHA-1 gives a 20-byte digest, which bytes2Hex turns into 40 hex characters.
            md = MessageDigest.getInstance("SHA-1");// 将此换成SHA-1、SHA-512、SHA-384等参数
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, SHA-1 should be supported?", e);
        }
        return strDes;
    }

    /**
     * Each byte is masked to 0..255 and written as exactly two lowercase hex digits, with a
     * leading "0" for values under 16. The string is built by repeated concatenation.
     */
    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * Any exception, such as a SecurityException when the phone permission is missing, is
     * swallowed and the empty string is returned. A null from getDeviceId is passed through
     * unchanged.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * As with getDeviceId2, failures yield the empty string, and whatever getMacAddress reports is
     * returned as-is.
     */
    public static String getMacAddress2(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            macAddress = wifiInf.getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Never returns null. The map holds uid and token only when the user id is non-zero and the
     * sign is non-empty, and _imtoken is added only on top of those and only when non-empty.
     * Otherwise an empty map is returned.
     */
    public static HashMap<String, String> getAuthParams() {
        HashMap<String, String> params = new HashMap<>();
        UserState userState = UserState.getInstance();
        int userId = userState.getUid();
        String userToken = userState.getSign();
        String imToken= ImSession.getImToken();
        if (userId != 0 && !TextUtils.isEmpty(userToken)) {
            params.put("uid", userId + "");
            params.put("token", userToken);
            if (!TextUtils.isEmpty(imToken)) {
                params.put("_imtoken", imToken);
            }
            return params;
        } else {
            return params;
        }
    }


    /**
     * 格式化数量，超过一万的进行转化
     * @param personCount 数值
     * @return
     */
    public static String formatCount(int personCount){
        // Values under 10000, including negatives, are shown as plain integers. Exact multiples of
        // 10000 use integer division, so 30000 gives "3万". Other values go through divide2 with 10
        // decimal places, so 12345 gives "1.2345万" and 15000 gives "1.5万".
        String value;
        if (personCount < 10000){
            value =personCount + "";
        }else if(personCount % 10000 == 0){
            value = personCount / 10000 + "万";
        }else {
            value = divide2(personCount, 10000, 10) + "万";
        }
        return value;
    }

    /**
     * 保留N为小数
     * @param num1
     * @param num2
     * @param scale
     * @return
     */
    public static double divide2(double num1, double num2, int scale) {
        // Building the BigDecimals from Double.toString keeps short decimal forms such as "0.1"
        // instead of the exact binary expansion. Rounding is HALF_UP, and a zero divisor makes
        // BigDecimal.divide throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }
        BigDecimal b1 = new BigDecimal(Double.toString(num1));
        BigDecimal b2 = new BigDecimal(Double.toString(num2));

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String divideToString(double num1, double num2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }
        // The division happens in double arithmetic first and only the quotient is rounded, here
        // with HALF_EVEN. A zero divisor produces Infinity or NaN, which the BigDecimal
        // constructor rejects with NumberFormatException.
        String s = Double.toString(num1/num2);

        BigDecimal b1 = new BigDecimal(s);
        Double v = b1.setScale(scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();

        // Whole results drop the fractional part: 10/5 at scale 1 gives "2" instead of "2.0",
        // while 10/4 gives "2.5".
        if (v-v.intValue() == 0) {
            return String.valueOf(v.intValue());
        }
        return v.toString();
    }

    /**
     * 根据月日获取星座名称
     * @param month 月份
     * @param day 日期
     * @return 星座名称
     */
    public static String getZodiacName(int month, int day) {
        String name = "";
        // The list has 13 entries, with 摩羯座 at both ends, so index month still works for
        // late-December dates.
        String[] xz = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
                       "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                       "天蝎座", "射手座", "摩羯座"};
        // Each entry is the first day of the later sign in that month. Month 3, day 25 reaches
        // dd[2]=21, and since 25 is not below it, xz[3] 白羊座 is returned; month 1, day 10 returns
        // xz[0]. The month must be 1 to 12, or the array access throws.
        int[] dd = { 20, 19,21, 20, 21,
                     22, 23, 23, 23, 24,
                     23, 22};
        if (day < dd[month - 1]) {
            name = xz[month - 1];
        } else {
            name = xz[month ];
        }
        return name;
    }

    /**
     * 距离格式化
     * @param distance
     * @return
     */
    public static String formatDistance(float distance,String unknowPlant){
        // Zero or negative distances always return the fixed label; the unknowPlant argument is
        // used only for the far case below.
        if (distance <= 0) return "未知星球";

        // Metre values keep the float formatting, so 850 shows as "850.0m".
        if (distance < 1000){
            return distance + "m";
        }

        // Converts to kilometres rounded to one decimal: 12345 becomes 123.45 after scaling,
        // rounds to 123 and divides back to 12.3. Values that round up to 60, such as 59960,
        // already take the unknowPlant branch.
        distance = Math.round(distance / 1000f * 10) / 10f;
        if (distance >= 60) {
            return unknowPlant;
        }
        return distance + "Km";
    }

    /**
     * 格式化在线人数
     * @param peopleCount
     * @param hasChinese
     * @return
     */
    public static String formatPeopleCount(int peopleCount,boolean hasChinese){
        // Only counts strictly above 1000 are abbreviated, and integer division truncates: 1500
        // gives "1k" and 2500000 gives "2m". A count of exactly 1000 stays "1000".
        if (peopleCount > 1000){
            if (peopleCount < 1000000){
                return hasChinese ? peopleCount / 1000 + "k 人" :  peopleCount / 1000 + "k";
            }else {
                return hasChinese ? peopleCount / 1000000 + "m 人" : peopleCount / 1000000 + "m";
            }
        }

        return hasChinese ? peopleCount + " 人" : peopleCount + "";
    }

    /**
     * 格式化最后活跃时间
     * @param lastActiveTime
     * @return
     */
    public static String formatActiveTime(int lastActiveTime){
        // The 60 and 24 multipliers treat the value as seconds. Under 300 counts as active now,
        // 3599 gives "59分钟前活跃", 7200 gives "2小时前活跃", and anything from 15 days up returns the
        // fixed 15-day text.
        if (lastActiveTime < 5 * 60){
            return "正在活跃";
        }else if (lastActiveTime < 60 * 60){
            return lastActiveTime / 60 + "分钟前活跃";
        }else if (lastActiveTime < 60 * 60 * 24){
            return lastActiveTime / 60 / 60 + "小时前活跃";
        }else if (lastActiveTime < 60 * 60 * 24 * 15){
            return lastActiveTime / 60 / 60 / 24 + "天前活跃";
        }

        return "15天前活跃";
    }

    /**
     * 缩放
     * @param oldNum 原来的值
     * @param oldRange 原来的取值范围
     * @param newRange 新的取值范围
     * @return
     */
    public static int scaleValue(int oldNum, int oldRange, int newRange){
        // Widening to long keeps oldNum * newRange from overflowing int before the division, and
        // the division truncates: 50 of 100 mapped to 255 gives 127. A zero oldRange throws
        // ArithmeticException.
        return (int) ((long) oldNum * newRange / oldRange);
    }

    /**
     * 判断当前手机是否安装QQ
     * @param context
     * @return
     */
    public static boolean isQqInstalled(Context context){
        boolean isInstalled = false;
        PackageManager pm = context.getPackageManager();
        // Scans every package the manager returns and stops at the first exact name match.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null){
            for (int i=0;i<packageInfoList.size();i++){
                String packName = packageInfoList.get(i).packageName;
                if (packName.equals("com.tencent.mobileqq")){
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    /**
     * 构建支付宝所需要的参数
     *
     * @return
     */
    public static Map<String, String> buildAlipayParams(AlipayAuthoriResponse.AlipayAuthor alipayAuthor) {
        // Copies twelve fields of the authorization response into a new map. A null getter result
        // is stored as a null value, which HashMap allows, and alipayAuthor itself must be
        // non-null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", alipayAuthor.getApp_id());
        params.put("pid", alipayAuthor.getPid());
        params.put("apiname", alipayAuthor.getApiname());
        params.put("method", alipayAuthor.getMethod());
        params.put("app_name", alipayAuthor.getApp_name());
        params.put("biz_type", alipayAuthor.getBiz_type());
        params.put("product_id", alipayAuthor.getProduct_id());
        params.put("scope", alipayAuthor.getScope());
        params.put("target_id", alipayAuthor.getTarget_id());
        params.put("auth_type", alipayAuthor.getAuth_type());
        params.put("sign_type", alipayAuthor.getSign_type());
        params.put("sign", alipayAuthor.getSign());

        return params;
    }

    /**
     * 将map中的参数拼接在一起，key=value&key=value拼接在一起返回字符串
     *
     * @param params
     * @return
     */
    public static String joinQueryParams(Map<String, String> params) {
        // The keys come in HashMap iteration order, not sorted or insertion order. Values are not
        // URL-encoded here.
        List<String> paramNames = new ArrayList<String>(params.keySet());

        StringBuilder sb = new StringBuilder();

        // The loop stops one key short so that the last pair can be appended without a trailing
        // "&"; {a=1, b=2} gives "a=1&b=2" in some order. An empty map makes the size() - 1 lookup
        // below throw IndexOutOfBoundsException.
        for (int i = 0; i < paramNames.size() - 1; i++) {
            String name = paramNames.get(i);
            sb.append(joinKeyValue(name, params.get(name)));
            sb.append("&");
        }

        String name = paramNames.get(paramNames.size() - 1);
        sb.append(joinKeyValue(name, params.get(name)));

        return sb.toString();
    }

    /**
     * A null value is concatenated as the text "null".
     */
    private static String joinKeyValue(String key, String value) {
        return key + "=" + value;
    }

    public static String urlEncode(String plainText) {
        // Uri.encode leaves letters, digits and "_-!.~'()*" as they are. encodeSpecialChars then
        // percent-encodes several of those, so "a(b)" becomes "a%28b%29".
        String str = Uri.encode(plainText);
        str = encodeSpecialChars(str);
        return str;
    }

    /**
     * The replacements run in order on already-encoded text: "+" becomes %20, "*", "!", "(", ")",
     * "'", "[" and "]" become their percent codes, and %7E is turned back into "~".
     */
    private static String encodeSpecialChars(String str) {
        str = str.replace("+", "%20");
        str = str.replace("*", "%2A");
        str = str.replace("%7E", "~");
        str = str.replace("!", "%21");
        str = str.replace("(", "%28");
        str = str.replace(")", "%29");
        str = str.replace("'", "%27");
        str = str.replace("[", "%5B");
        str = str.replace("]", "%5D");
        return str;
    }

    /**
     * 设置用户性别和年龄
     *
     * @param tvSexAndAge 需要设置的控件
     * @param sex 性别
     * @param age 年龄
     */
    public static void setSexAndAge(TextView tvSexAndAge, int sex, int age) {
        // Only sex value 2 selects the girl background; any other value, including unknown ones,
        // gets the boy background.
        if (sex == 2){
            tvSexAndAge.setBackgroundResource(R.drawable.user_sex_girl);
        }else {
            tvSexAndAge.setBackgroundResource(R.drawable.user_sex_boy);
        }
        tvSexAndAge.setText(age + "");
    }

    /**
     * 设置等级图标
     * @param tvLevel
     * @param sex
     * @param levelBoy
     * @param levelGirl
     */
    public static void setLevelBadgeByGender(TextView tvLevel, int sex,int levelBoy,int levelGirl){
        // Picks which of the two level values is shown, using the same sex == 2 test as
        // setUserLevelBadge, which repeats that test to choose the icon set.
        if (sex == 2){
            setUserLevelBadge(tvLevel,sex,levelGirl);
        }else {
            setUserLevelBadge(tvLevel,sex,levelBoy);
        }
    }
    
    public static void setUserLevelBadge(TextView tvLevel, int sex, int level) {
        int resId;
        if (sex == 2) {
            // Girl tiers are ten levels wide: 0 to 9 map to icon 0, 10 to 19 to icon 1, and 40 and
            // above share icon 4.
            int i = level / 10;
            if (i <= 0) {
                resId = R.drawable.user_level_girl_0;
            } else if (i <= 1) {
                resId = R.drawable.user_level_girl_1;
            } else if (i <= 2) {
                resId = R.drawable.user_level_girl_2;
            } else if (i <= 3) {
                resId = R.drawable.user_level_girl_3;
            } else {
                resId = R.drawable.user_level_girl_4;
            }
        } else {
            // Boy tiers are five levels wide with ten icons: level 23 gives i = 4 and icon 4, and
            // 45 and above share icon 9. Negative levels fall into tier 0, since i is then at most
            // 0.
            int i = level / 5;
            if (i <= 0) {
                resId = R.drawable.user_level_boy_0;
            } else if (i <= 1) {
                resId = R.drawable.user_level_boy_1;
            } else if (i <= 2) {
                resId = R.drawable.user_level_boy_2;
            } else if (i <= 3) {
                resId = R.drawable.user_level_boy_3;
            } else if (i <= 4) {
                resId = R.drawable.user_level_boy_4;
            } else if (i <= 5) {
                resId = R.drawable.user_level_boy_5;
            } else if (i <= 6) {
                resId = R.drawable.user_level_boy_6;
            } else if (i <= 7) {
                resId = R.drawable.user_level_boy_7;
            } else if (i <= 8) {
                resId = R.drawable.user_level_boy_8;
            } else {
                resId = R.drawable.user_level_boy_9;
            }
        }
        tvLevel.setBackgroundResource(resId);
        tvLevel.setText(String.valueOf(level));
    }

    /**
     * 设置次数数字的显示
     * @param textView 要显示的TextView控件
     * @param count 要显示的次数
     */
    public static void setCountText(TextView textView, int count) {
        // Only counts strictly above 10000 are abbreviated, with truncation: 25999 shows "2万",
        // while 10000 itself shows "10000". This differs from formatCount, which keeps decimals.
        if (count > 10000) {
            textView.setText(String.valueOf(count / 10000 + "万"));
        } else {
            textView.setText(String.valueOf(count));
        }
    }

    /**
     * 显示用户勋章
     * @param context
     * @param honor 用户勋章
     * @param showMaxLine 是否使用小号字体
     * @param tvCount 最多显示的勋章数
     * @param llayout 显示的ViewGroup
     */
    public static void showHonorTags(Context context, RoomHonor honor, boolean showMaxLine, int tvCount, LinearLayout llayout){
        // A null or empty medal list hides the container and leaves its old children in place.
        if (honor == null || honor.getMedal() == null || honor.getMedal().size() <= 0){
            llayout.setVisibility(View.GONE);
            return;
        }
        llayout.setVisibility(View.VISIBLE);
        llayout.removeAllViews();

        int count = honor.getMedal().size();

        // Runs over the first tvCount indices that exist in the list. Entries with an empty
        // background colour are skipped but still use up one of those indices.
        for (int i=0;i<tvCount;i++){
            if (i < count){
                HonorTag honorTag = honor.getMedal().get(i);
                if(TextUtils.isEmpty(honorTag.getBg())){
                    continue;
                }
                TextView textView = new TextView(context);
                textView.setText(honorTag.getTitle());

                if (showMaxLine){
                    // setTextSize(float) is in sp, so the tags are 9 or 10 sp, with 6 or 9 dp of
                    // horizontal padding.
                    textView.setTextSize(9);
                    textView.setPadding(ScreenUtil.dip2px(6),0,ScreenUtil.dip2px(6),0);
                }else {
                    textView.setTextSize(10);
                    textView.setPadding(ScreenUtil.dip2px(9),0,ScreenUtil.dip2px(9),0);
                }

                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setTextColor(Color.WHITE);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));

                float[] outermost;
                // The radius pairs go top-left, top-right, bottom-right, bottom-left. Index 0
                // rounds top-left and bottom-right by 5 dp, and later indices round only
                // bottom-right. The choice follows the list index, so if entry 0 is skipped, no
                // tag gets the top-left corner.
                if (i == 0){
                    outermost = new float[] {ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), 0, 0, ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), 0, 0};
                }else {
                    outermost = new float[] {0, 0, 0, 0, ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), 0, 0};
                }

                RoundRectShape roundRectShape = new RoundRectShape(outermost, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

                // The background must be six or eight hex digits without "#", or Color.parseColor
                // throws IllegalArgumentException.
                shapeDrawable.getPaint().setColor(Color.parseColor("#" + honorTag.getBg()));

                // Only when a second tag is drawn does the container itself get a background in
                // that tag's colour, with a 6 dp top-left and 5 dp bottom-right radius.
                if (i == 1){
                    float[] outermost1 = new float[] {ScreenUtil.dip2px(6), ScreenUtil.dip2px(6), 0, 0, ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), 0, 0};
                    RoundRectShape roundRectShape1 = new RoundRectShape(outermost1, null, null);
                    ShapeDrawable shapeDrawable1 = new ShapeDrawable(roundRectShape1);
                    shapeDrawable1.getPaint().setColor(Color.parseColor("#" + honorTag.getBg()));
                    llayout.setBackground(shapeDrawable1);
                }
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

                textView.setBackground(shapeDrawable);
                llayout.addView(textView);
            }
        }
    }

    public static Bitmap getVideoFrame(String url){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // setDataSource(String) takes a file path. getFrameAtTime() with no arguments returns a
        // frame the retriever picks and may return null.
        mmr.setDataSource(url);
        Bitmap bitmap = mmr.getFrameAtTime();
        return bitmap;
    }

    /**
     * 获取已安装的应用列表
     * @return
     */
    public static  String getInstalledAppsList() {
        // Produces "package|label" entries joined by commas, such as "a.b|Foo,c.d|Bar", with
        // labels resolved through loadLabel.
        StringBuilder sb = new StringBuilder();
        PackageManager packageManager = NimSessionHolder.getContext().getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        // System and non-system packages are appended in exactly the same format, so the flag test
        // does not change the output.
        for (PackageInfo p : packageInfoList) {
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // not system app
                sb.append(p.packageName).append('|')
                        .append(p.applicationInfo.loadLabel(packageManager).toString()).append(',');
            } else {
                sb.append(p.packageName).append('|')
                        .append(p.applicationInfo.loadLabel(packageManager).toString()).append(',');
            }
        }
        String ret = sb.toString();
        // Drops the trailing comma left by the loop; with no packages the empty string is
        // returned.
        if (ret.length() > 0) {
            ret = sb.substring(0, sb.length() - 1);
        }
        return ret;
    }
}
