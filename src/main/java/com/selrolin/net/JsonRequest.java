/*
 * Wraps blocking HTTP calls: a GET and a form POST that return the response body as text, a file
 * download to external storage, a raw page fetch, and a family of static multipart POST methods.
 * The multipart methods follow one pattern. Each copies every params entry into a UTF-8 text part,
 * adds file, image or indexed list parts such as FanIdList[0], sends through a client built by
 * getNewHttpClient, and returns the body of a 200 response, or the request uri when there is none.
 * Every call does its network I/O on the calling thread and blocks it until the exchange ends.
 */
package com.selrolin.net;

import android.os.Environment;
import android.util.Log;

import com.selrolin.utils.XLog;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class JsonRequest {
    /**
     * Log tag used by httpPost for its request and parameter logs.
     */
    private static final String TAG = "uploadFile";
    
    /**
     * Returns the body text only when the status is 200 and an entity is present. Any other
     * status, a missing body or any exception yields null. For example, a url containing a space
     * makes the URI constructor throw URISyntaxException, which the catch turns into null.
     */
    public String httpGet(String urlStr) {
    	
        Log.d("httpGet", "request url-->" + urlStr);
        // A plain DefaultHttpClient with default settings, unlike httpPost and the multipart
        // methods, which use getNewHttpClient.
        HttpClient httpclient = new DefaultHttpClient();
        try {
        	
            HttpGet httpget = new HttpGet(new URI(urlStr));
            
            HttpResponse response = httpclient.execute(httpget);
            int statusCode = response.getStatusLine().getStatusCode();

            Log.d("httpGet", "statusCode-->" + statusCode);
            if (statusCode == 200) {
                HttpEntity resEntity = response.getEntity();
                String returnStr = null;
                if (resEntity != null) {
                    // Without a charset argument, EntityUtils decodes with the charset named in
                    // the response Content-Type and falls back to ISO-8859-1 when none is named.
                    returnStr = EntityUtils.toString(resEntity);
                    XLog.i("json-> "+returnStr);
                    return returnStr;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Downloads the resource at uri into askdoctor/filePath under external storage. It returns
     * the local path on success and null on any exception.
     */
    public String download(String uri, String filePath) {

		// The target is <external storage>/askdoctor/<filePath>, so filePath "img/a.jpg" becomes
		// .../askdoctor/img/a.jpg. No directories are created here, so the folders must already
		// exist; otherwise FileOutputStream throws and the result becomes null.
		File fileR = new File(Environment.getExternalStorageDirectory()
				+ "/askdoctor/" + filePath);
		
		// The path is taken before the transfer so that success can return it. The catch replaces
		// it with null, so a non-null result means the copy loop finished.
		String returnStr = fileR.getPath();
		try {
			URL myFileUrl = new URL(uri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();

			// Both limits are 30 seconds: one for opening the connection and one for each wait on
			// incoming data.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);

			// HttpURLConnection throws here for error statuses such as 404, so an error page is
			// never written to the file and the method returns null.
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(fileR);
			byte[] buffer = new byte[1024];
			int count = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of stream. Only the count
			// bytes actually read are written, so a short final chunk is not padded.
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			returnStr = null;
		}

		return returnStr;
	}	
    /**
     * Captured once when the class loads. A default set later through
     * HttpsURLConnection.setDefaultHostnameVerifier is not seen by VERIFY_BY_PLATFORM.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * This verifier passes every check straight to the platform default verifier
     * captured in PLATFORM_VERIFIER. Host names are checked exactly as the platform would check
     * them.
     */
    static final HostnameVerifier VERIFY_BY_PLATFORM = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return PLATFORM_VERIFIER.verify(hostname, session);
		}
	};
    
	/**
	 * Posts params as a UTF-8 url-encoded form and returns the response body whatever the status
	 * code is. When the response has no entity or any step throws, it returns uri itself, so
	 * callers compare the result with uri to detect that case.
	 */
	public String httpPost(String uri, Map<String, String> params) {
		HttpClient httpclient = getNewHttpClient();
		try {

			HttpPost httppost = new HttpPost(new URI(uri));
			httppost.addHeader("Content-Type", "application/json");
			// setHeader replaces the Content-Type added on the line above, so the request goes out
			// as form-urlencoded, matching the entity set below.
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			List<NameValuePair> valueParam = new ArrayList<NameValuePair>();

			Log.e(TAG, "url" + uri);
			// A null map leaves valueParam empty and the POST carries an empty form body. Pair
			// order follows the map's key iteration order.
			if (params != null) {
				Log.e(TAG, "params:" + params.toString());
				Iterator<String> iter = params.keySet().iterator();
				while (iter.hasNext()) {
					String name = iter.next();
					String value = params.get(name);
					valueParam.add(new BasicNameValuePair(name, value));
					Log.e("test", name + "......" + value);
				}
			}
			// Each pair is url-encoded in UTF-8 and joined with '&'. For example, name "a b" with
			// value "x&y" becomes a+b=x%26y.
			httppost.setEntity(new UrlEncodedFormEntity(valueParam, "utf-8"));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			String returnStr = null;
			if (resEntity != null) {
				// utf-8 is used only when the response does not name its own charset.
				returnStr = EntityUtils.toString(resEntity, "utf-8");
				System.out.println(returnStr);
				Log.i("Tag",returnStr);
				return returnStr;
			}
			// Reached only when the response has no entity, because the success path returns on
			// the line above it.
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
	
    
	/**
	 * Builds an HTTP/1.1 client with UTF-8 as the content charset. Its scheme registry maps http
	 * to port 80 and https to port 443 for URLs that give no port. A thread-safe connection
	 * manager lets the one client run concurrent requests, though each call builds a new client.
	 */
	public static HttpClient getNewHttpClient() {  
        try {  
                // The library's default TLS socket factory, which uses the platform's default
                // trust material and hostname checking.
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();  
                HttpParams params = new BasicHttpParams();  
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);  
                SchemeRegistry registry = new SchemeRegistry();  
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
                registry.register(new Scheme("https", sf, 443));  
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);  
                return new DefaultHttpClient(ccm, params);  
        } catch (Exception e) {  
                // If any setup step throws, the caller still gets a working client with default
                // settings.
                return new DefaultHttpClient();  
        }  
}  
	
	
	/**
	 * Sends params as text parts, each entry of files under the repeated part name RemarkFj.file,
	 * and each existing image as ImageList[i], where i is the image's position in images. A
	 * missing image therefore leaves a gap: for images [a, missing, c] the parts are ImageList[0]
	 * and ImageList[2].
	 */
	public static String getEntity(String uri, Map<String, String> params,
			ArrayList<String> images, ArrayList<String> files) {

		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		// The boundary "-" in this header is the same one passed to the MultipartEntity below, so
		// the server splits the body on the markers the entity actually writes.
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			// STRICT mode writes part headers in the standard multipart form. The charset is used
			// for part names and headers.
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));

			String name = "";
			String value = "";
			// A null params map throws here inside the try, so nothing is sent and the method
			// returns uri.
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				// Entries with null values are skipped here. The other multipart methods pass
				// every value to StringBody unchecked.
				if (value != null) {
					multiEntity.addPart(name, new StringBody(value, Charset
							.forName("UTF-8")));
				}
			}
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					// Paths in files are not checked for existence. A missing file fails only when
					// the body is written during execute, and the catch then turns the result into
					// uri.
					File file = new File(files.get(i));
					ContentBody cbFile = new FileBody(file);
					multiEntity.addPart("RemarkFj.file", cbFile);

				}
			}
			if (images != null && images.size() > 0) {
				for (int i = 0; i < images.size(); i++) {
					File f = new File(images.get(i));
					if(f.exists()){
						// Every image part is labelled image/jpeg whatever the file's real format
						// is.
						FileBody fp = new FileBody(f, "image/jpeg");
						multiEntity.addPart("ImageList[" + i + "]", fp);
					}
				}
			}
			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				// Only status 200 with an entity sets returnStr. Any other status leaves it null.
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println("obj" + obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// Falls back to the request uri: a 500 response, a missing body or any caught exception
		// all return uri unchanged.
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * Like getEntity, but every params value is added without a null check. Files and existing
	 * images are both named fjList[i].file, and each list counts i from 0.
	 */
	public static String getEntity2(String uri, Map<String, String> params,
			ArrayList<String> images, ArrayList<String> files) {

		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));

			String name = "";
			String value = "";
			// With a null map the exception is caught below, so the request is skipped and uri is
			// returned.
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					File file = new File(files.get(i));
					ContentBody cbFile = new FileBody(file);
					multiEntity.addPart("fjList[" + i + "].file", cbFile);

				}
			}
			if (images != null && images.size() > 0) {
				for (int i = 0; i < images.size(); i++) {
					File f = new File(images.get(i));
					if(f.exists()){
						FileBody fp = new FileBody(f, "image/jpeg");
						// i is the image's position in images, so skipped missing images leave
						// gaps in the indices, as in getEntity.
						multiEntity.addPart("fjList[" + i + "].file", fp);
					}
				}
			}
			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * Sends params plus every existing image under the single repeated part name HeadImg. It
	 * returns the 200 body, or uri when there is none.
	 */
	public static String getEntity1(String uri, Map<String, String> params,
			ArrayList<String> images) {

		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));

			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			if (images != null && images.size() > 0) {
				for (int i = 0; i < images.size(); i++) {
					File f = new File(images.get(i));
					if (f.exists()) {
						FileBody fp = new FileBody(f, "image/jpeg");
						// Each image adds another part with the same name HeadImg, so several
						// images produce several HeadImg parts in list order.
						multiEntity.addPart("HeadImg", fp);
					}
				}
			}

			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}
	
	/**
	 * 提交证件到服务器
	 */
	public static String getEntity3(String uri, Map<String, String> params,
			ArrayList<String> images) {

		// Builds the same kind of request as getEntity1, but every existing image becomes a part
		// named CertificatePhoto.
		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));

			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				// Logs each parameter name and value joined with no separator before it is added.
				Log.i("entity", "请求的返回结果---"+name + value);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			if (images != null && images.size() > 0) {
				for (int i = 0; i < images.size(); i++) {
					File f = new File(images.get(i));
					if (f.exists()) {
						FileBody fp = new FileBody(f, "image/jpeg");
						// Missing image paths are skipped silently, so an empty or all-missing
						// list sends only the text parameters.
						multiEntity.addPart("CertificatePhoto", fp);
					}
				}
			}

			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						Log.i("entity", "请求的返回结果---"+obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and returns all the bytes. For example, 2500
	 * bytes arrive as reads of up to 1024, 1024 and 452 bytes. The caller's stream is closed here.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
		// collected bytes.
		outStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Fetches path with a GET and returns the body as text for status 200, or null for any other
	 * status. Exceptions are not caught and reach the caller.
	 */
	public static String testGetHtml(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only a 6-second connect limit is set. No read timeout is set here, so a stalled response
		// is bounded only by the connection's default.
		conn.setConnectTimeout(6 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Content-type", "text/html");
		conn.setRequestProperty("Accept-Charset", "utf-8");
		conn.setRequestProperty("contentType", "utf-8");

		if (conn.getResponseCode() == 200) {
			InputStream inStream = conn.getInputStream();
			byte[] data = readStream(inStream);
			// The bytes are decoded with the platform default charset. The Accept-Charset header
			// only asks the server for utf-8.
			return new String(data);
		}
		return null;
	}

	/**
	 * Sends params, then every file and every existing image under the repeated part name
	 * MediaData, then each recipient id as ToUserIdList[i]. Unlike the image list, the file list
	 * is not checked for existence.
	 */
	public static String getEntitySendPatient(String uri,
			Map<String, String> params, ArrayList<String> images,
			ArrayList<String> files, ArrayList<String> ToUserIdList) {

		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));

			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					File file = new File(files.get(i));
					ContentBody cbFile = new FileBody(file);
					// Logs the part's content length, which for a FileBody is the file's length in
					// bytes.
					Log.i("entity", "发送给患者消息"+cbFile.getContentLength());
					multiEntity.addPart("MediaData", cbFile);

				}
			}
			if (images != null && images.size() > 0) {
				for (int i = 0; i < images.size(); i++) {
					File f = new File(images.get(i));
					if(f.exists()){
						FileBody fp = new FileBody(f, "image/jpeg");
						Log.i("entity", "发送给患者消息图片"+fp.getContentLength());
						multiEntity.addPart("MediaData", fp);
					}
				}
			}
			// Recipient ids become ToUserIdList[0], ToUserIdList[1] and so on, in list order. A
			// null list adds no recipient parts.
			if (ToUserIdList != null) {
				for (int i = 0; i < ToUserIdList.size(); i++) {
					multiEntity.addPart("ToUserIdList[" + i + "]",
							new StringBody(ToUserIdList.get(i), Charset
									.forName("UTF-8")));
				}
			}
			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * Sends params plus each fan id as FanIdList[0], FanIdList[1] and so on. A null list sends
	 * only params. The 200 body or uri is returned as in the other multipart methods.
	 */
	public static String getEntityCreat(String uri, Map<String, String> params,
			ArrayList<String> FanIdList) {

		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));
			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			if (FanIdList != null) {
				for (int i = 0; i < FanIdList.size(); i++) {
					multiEntity.addPart("FanIdList[" + i + "]",
							new StringBody(FanIdList.get(i), Charset
									.forName("UTF-8")));
				}
			}
			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * 编辑粉丝信息的编辑
	 */
	public static String EditFanInfo(String uri, Map<String, String> params,
			ArrayList<String> LabelIdList, ArrayList<String> LabelNameList) {

		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));
			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			// Ids and names are numbered separately from 0, so the i-th entry of each list yields
			// LabelIdList[i] and LabelNameList[i]. Either list may be null and is then omitted.
			if (LabelIdList != null) {
				for (int i = 0; i < LabelIdList.size(); i++) {
					multiEntity.addPart("LabelIdList[" + i + "]",
							new StringBody(LabelIdList.get(i), Charset
									.forName("UTF-8")));
				}
			}
			if (LabelNameList != null) {
				for (int i = 0; i < LabelNameList.size(); i++) {
					multiEntity.addPart("LabelNameList[" + i + "]",
							new StringBody(LabelNameList.get(i), Charset
									.forName("UTF-8")));
				}
			}

			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * 标签的编辑
	 */
	public static String EditLablelist(String uri, Map<String, String> params,
			ArrayList<String> DeleteFanIdList, ArrayList<String> newFanIdList) {
		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));
			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			// Both lists are indexed from 0 in list order. The size checks add nothing beyond the
			// null check, because an empty list adds no parts either way.
			if (DeleteFanIdList != null && DeleteFanIdList.size() != 0) {
				for (int i = 0; i < DeleteFanIdList.size(); i++) {
					multiEntity.addPart("DeleteFanIdList[" + i + "]",
							new StringBody(DeleteFanIdList.get(i), Charset.forName("UTF-8")));
				}
			}
			if (newFanIdList != null && newFanIdList.size() != 0) {
				for (int i = 0; i < newFanIdList.size(); i++) {
					multiEntity.addPart("newFanIdList[" + i + "]",
							new StringBody(newFanIdList.get(i), Charset.forName("UTF-8")));
				}
			}

			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}

	/**
	 * Sends params plus LabelIdList[i] and LabelSortList[i] parts, one for each entry of the two
	 * lists. The lists are numbered independently, so their lengths are not compared.
	 */
	public static String EditFanLableSort(String uri,
			Map<String, String> params, ArrayList<String> LabelIdList,
			ArrayList<String> LabelSortList) {
		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));
			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			if (LabelIdList != null&& LabelIdList.size() != 0) {
				for (int i = 0; i < LabelIdList.size(); i++) {
					multiEntity.addPart("LabelIdList[" + i + "]",
							new StringBody(LabelIdList.get(i), Charset.forName("UTF-8")));
				}
			}
			if (LabelSortList != null&& LabelSortList.size() != 0) {
				for (int i = 0; i < LabelSortList.size(); i++) {
					multiEntity.addPart("LabelSortList[" + i + "]",
							new StringBody(LabelSortList.get(i), Charset.forName("UTF-8")));
				}
			}

			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();
				// Same exchange as the other multipart methods: only a 200 response with an entity
				// replaces the uri fallback.
				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return returnStr == null ? uri : returnStr;
	}
	/**
	 * 分配粉丝到标签
	 */
	public static String EditFaninfo(String uri, Map<String, String> params,
			ArrayList<String> LabelIdList, ArrayList<String> LabelNameList) {
		HttpPost httpPostUpLoadFile = new HttpPost(uri);
		httpPostUpLoadFile.addHeader("Accept", "application/json");
		httpPostUpLoadFile.addHeader("Content-Type",
				"multipart/form-data;boundary=-");

		String returnStr = null;
		try {
			MultipartEntity multiEntity = new MultipartEntity(
					HttpMultipartMode.STRICT, "-", Charset.forName("UTF-8"));
			String name = "";
			String value = "";
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				name = iter.next();
				value = params.get(name);
				multiEntity.addPart(name, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			// Builds the same parts as EditFanInfo, LabelIdList[i] and LabelNameList[i]. The extra
			// size checks do not change the body sent.
			if (LabelIdList != null&& LabelIdList.size() != 0) {
				for (int i = 0; i < LabelIdList.size(); i++) {
					multiEntity.addPart("LabelIdList[" + i + "]",
							new StringBody(LabelIdList.get(i), Charset.forName("UTF-8")));
				}
			}
			if (LabelNameList != null&& LabelNameList.size() != 0) {
				for (int i = 0; i < LabelNameList.size(); i++) {
					multiEntity.addPart("LabelNameList[" + i + "]",
							new StringBody(LabelNameList.get(i), Charset.forName("UTF-8")));
				}
			}

			httpPostUpLoadFile.setEntity(multiEntity);
			HttpClient httpClient = getNewHttpClient();

				HttpResponse response = httpClient.execute(httpPostUpLoadFile);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == HttpStatus.SC_OK) {
					HttpEntity resEntity2 = response.getEntity();
					if (resEntity2 != null) {
						String obj = EntityUtils.toString(resEntity2, "utf-8");
						returnStr = obj;
						System.out.println(obj);
					}
				}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// As in every multipart method here, a null result is replaced by uri, so the returned
		// string is never null.
		return returnStr == null ? uri : returnStr;
	}
}
