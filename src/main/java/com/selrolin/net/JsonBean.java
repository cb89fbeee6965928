/*
 * Sends signed form requests to a remote service and turns each JSON reply into a ResultObject.
 * Each endpoint method takes the caller's map, stamps it with getSignature or getSignature1, posts
 * it to Constant.URL_B plus a fixed path and passes the reply to JsonParse.JsonToObject with the
 * entity class expected on success. The caller's map is changed in place and returned, so its keys
 * remain in it after the call. getVersion and Updata stand apart from this path.
 */
package com.selrolin.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selrolin.babyprotector.R;
import com.selrolin.comm.Constant;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.entity.Check;
import com.selrolin.entity.CheckInfo;
import com.selrolin.entity.GetUniqueClientCode;
import com.selrolin.entity.LoginInfo;
import com.selrolin.utils.MD51;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonBean {

	/**
	 * One shared client serves every httpPost and httpGet here; CreateRecipe calls the static
	 * JsonRequest.getEntity instead.
	 */
	private JsonRequest req = new JsonRequest();

	private HashMap<String, String> params = new HashMap<String, String>();
	
	public Object userLogin(String user,String passwd,HashMap<String, String> params)
	{
		params.put("UserName", user);
        // The password goes through MD51.getMD51 before it is stored, so the map never holds the
        // raw string.
        params.put("Password", MD51.getMD51(passwd));
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature(params);
		String res = req.httpPost(Constant.URL_B +"/Customer/Login", param);
		// Only fixed text is logged, not the response body.
		Log.i("123456", "login response received");
		// On success the result's obj is a LoginInfo.
		return JsonParse.JsonToObject(res, LoginInfo.class);
	}
	
	/**
	 * Same steps as userLogin, posted to /Customer/Regist.
	 */
	public Object registe(String user,String passwd,HashMap<String, String> params)
	{
		params.put("UserName", user);
        params.put("Password", MD51.getMD51(passwd));
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature(params);
		String res = req.httpPost(Constant.URL_B +"/Customer/Regist", param);
		return JsonParse.JsonToObject(res, LoginInfo.class);
	}
	
	/**
	 * Same steps as userLogin, posted to /Customer/ResetPassword.
	 */
	public Object ResetPassword(String user,String passwd,HashMap<String, String> params)
	{
		params.put("UserName", user);
        params.put("Password", MD51.getMD51(passwd));
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature(params);
		String res = req.httpPost(Constant.URL_B +"/Customer/ResetPassword", param);
		return JsonParse.JsonToObject(res, LoginInfo.class);
	}
	
	public String getVersion(Context context){ 
        String versionName = null;    
        try { 
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);    
            versionName = pi.versionName; 
        } catch (PackageManager.NameNotFoundException e) { 
            e.printStackTrace(); 
            // When the package lookup fails, the localized version_unknown string is returned
            // instead of null.
            versionName = context.getString(R.string.version_unknown);
        } 
        return versionName; 
    } 
	
	/**
	 * Nonce is a four-digit number: Math.random() gives [0,1), times 9000 and truncated gives 0 to
	 * 8999, plus 1000 gives 1000 to 9999, e.g. 0.25 gives 3250. The signature depends only on
	 * nonce and timestamp, and keys already in the map with these names are overwritten.
	 */
	public Map<String, String> getSignature(Map<String, String> params) {

		long time = System.currentTimeMillis();
		int nonce = (int) (Math.random() * 9000) + 1000;
		params.put("Nonce",String.valueOf(nonce));
		params.put("Timestamp",String.valueOf(time));
		String signature = MD51.getMD5(nonce, time);
		params.put("Signature", signature);
		params.put("ApiVersion", "4");
		params.put("AppVersion", "10");
		params.put("AppType", "0");
		params.put("UserType", "2");
		params.put("UniqueCode", GetSharedPreferences.getUniCode());
		return params;
	}
	
	/**
	 * The result is the URL, "?", then timestamp, signature and "4", "10", "0" joined with no
	 * separators, e.g. time 1000 and signature "ab" give url?1000ab4100; the nonce only feeds the
	 * signature.
	 */
	public String getUrl(String url) {

		long time = System.currentTimeMillis();
		int nonce = (int) (Math.random() * 9000) + 1000;
		String signature = MD51.getMD5(nonce, time);
		return url+"?"+time+signature+"4"+"10"+"0";
	}
	
	public Map<String, String> getSignature1(Map<String, String> params) {

		long time = System.currentTimeMillis();
		int nonce = (int) (Math.random() * 9000) + 1000;
		params.put("Nonce",String.valueOf(nonce));
		params.put("Timestamp",String.valueOf(time));
		String signature = MD51.getMD5(nonce, time);
		params.put("Signature", signature);
		params.put("UserType", "1");
		params.put("ApiVersion", "4");
		params.put("AppVersion", "10");
		params.put("AppType", "0");
		// Session fields are added only when GetisResger is true, and each only when it is neither
		// null nor the text "null".
		if(GetSharedPreferences.GetisResger()){
			if(GetSharedPreferences.GetAccessToken()!=null&&!GetSharedPreferences.GetAccessToken().equals("null"))params.put("AccessToken", GetSharedPreferences.GetAccessToken());
			if(GetSharedPreferences.GetUID()!=null&&!GetSharedPreferences.GetUID().equals("null"))params.put("UID", GetSharedPreferences.GetUID());
			if(GetSharedPreferences.GetTrueName()!=null&&!GetSharedPreferences.GetTrueName().equals("null"))params.put("TrueName", GetSharedPreferences.GetTrueName());
			if(GetSharedPreferences.GetUserName()!=null&&!GetSharedPreferences.GetUserName().equals("null"))params.put("UserName", GetSharedPreferences.GetUserName());
		}
		// This later put replaces the UserType set above, so requests stamped here carry "2".
		params.put("UserType", "2");
		params.put("UniqueCode", GetSharedPreferences.getUniCode());
		return params;
	}
	
	/**
	 * Uses getSignature, so no stored session fields are sent.
	 */
	public Object GetUniqueClientCode(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature(params);
		String res = req.httpPost(Constant.URL_B +"/User/GetUniqueClientCode", param);
		return JsonParse.JsonToObject(res, GetUniqueClientCode.class);
	}	
	/**
	 * Uses getSignature1 and parses the reply into the same GetUniqueClientCode class as the code
	 * request.
	 */
	public Object SendVerifyCode(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		String res = req.httpPost(Constant.URL_B +"/User/SendVerifyCode", param);
		return JsonParse.JsonToObject(res, GetUniqueClientCode.class);
	}	
	public Object CheckVerifyCode(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		String res = req.httpPost(Constant.URL_B +"/User/CheckVerifyCode", param);
		return JsonParse.JsonToObject(res, GetUniqueClientCode.class);
	}	
	public Object CreateRecipe(HashMap<String, String> params, ArrayList<String> mPathList, ArrayList<String> files){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		// The two lists are passed along with the stamped map to the static getEntity.
		String res = JsonRequest.getEntity(Constant.URL_B +"/Customer/CreateRecipe", param ,mPathList,files);
		return JsonParse.JsonToObject(res, GetUniqueClientCode.class);
	}	
	public Object GetRecipeCheckList(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		String res = req.httpPost(Constant.URL_B +"/Customer/GetRecipeCheckList", param);
		// On success obj is a Check; GetRecipeCheck, DeleteRecipe and SetFeedback below expect
		// CheckInfo.
		return JsonParse.JsonToObject(res, Check.class);
	}	
	public Object GetRecipeCheck(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		String res = req.httpPost(Constant.URL_B +"/Customer/GetRecipeCheck", param);
		return JsonParse.JsonToObject(res, CheckInfo.class);
	}	
	public Object DeleteRecipe(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		String res = req.httpPost(Constant.URL_B +"/Customer/DeleteRecipe", param);
		return JsonParse.JsonToObject(res, CheckInfo.class);
	}	
	public Object SetFeedback(HashMap<String, String> params){
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> param = (HashMap<String, String>) getSignature1(params);
		String res = req.httpPost(Constant.URL_B +"/FORUM/SetFeedback", param);
		return JsonParse.JsonToObject(res, CheckInfo.class);
	}	
	
	/**
	 * GET 请求 IP_B + url，返回原始响应
	 * @param url 相对路径
	 * @return 响应内容
	 */
	public String Updata(String url)
	{
		// No signature or common fields are added here, and the raw reply is returned without
		// parsing.
		return req.httpGet(Constant.IP_B + url);
	}
}
