/*
 * Runs one GET or POST request on a worker thread with Apache HttpClient and delivers the response
 * body, or the string "fail", to a Callback on the thread that created the task. execute stores
 * the request, adds the task to the shared HttpQueue pending list and may start it. run builds the
 * client, sends the request and posts the result through callbackHandler, then removes itself from
 * the queue's running list and starts the next task. HttpQueue.instance is the state shared
 * between all tasks.
 */
package app.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.popup.PopupSdkHelper;
import app.pay.PopApi;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 放在线程中处理Http请求,Http连接
 */
public class HttpTask implements Runnable {

	/**
	 * May be null; then a POST sends an empty bearer token.
	 */
	public Context context;
	/** 
	 * HTTP请求类型 
	 */
	public int requestType;
	/** 
	 * path:Http请求服务路径 
	 */
	public String path;
	/** 
	 * baseURL：Http请求服务地址： 
	 */	
	public String baseUrl;
	/** 
	 * params:Http请求的参数信息 
	 */	
	public Map<String, Object> params;
	/**
	 * 显示错误信息
	 */
	public boolean showError;

	/** 
	 * 回调函数 
	 */
	public Callback callback;

	/** 
	 * 使用Handler处理callback调用，以便在指定的UI线程中运行callback 
	 */	
	public final Handler callbackHandler = new Handler(){

		// new Handler() binds to the Looper of the thread that constructs the task, so a task must
		// be created on a thread with a Looper, such as the main thread; results are then handled
		// there.
		public void handleMessage(Message msg){
			switch (msg.what) {
			// Every result message uses what 2, the callback as obj and the text under
			// callbackkey; a null callback just drops the result.
			case 2:
				HttpTask.Callback call = (HttpTask.Callback)msg.obj;
				Bundle bundle = msg.getData(); 
				if(call!=null&&bundle!=null){
					call.onResult(bundle.getString("callbackkey"));
				}		           						
				break;
			}  
		}
	};

	/** 
	 * 回调函数调用接口 
	 */
	public interface Callback{
		
		/** 
		 * 回调函数，参数是Http请求结果 
		 */	    	
		void onResult(String result);
	}

	/** 
	 * 请求的执行入口 
	 */	
	public void execute(Context context,int request,String url,String path,Map<String, Object> params, boolean showError,Callback callback){
		this.requestType = request;
		this.path = path;
		this.baseUrl = url;
		this.params = params;
		this.callback = callback;
		this.context = context;
		this.showError = showError;
		
		//加入请求队列，运行中的请求少于5个时启动下一个
		if (HttpQueue.instance == null) {
			HttpQueue.instance = new HttpQueue();
		}
		HttpQueue queue = HttpQueue.instance;
		queue.pending.add(this);
		// When five or more are running, the task waits in pending until a finishing task calls
		// startNext at the end of run.
		if (queue.running.size() < 5) {
			queue.startNext();
		}
	}

	/** 
	 * 请求的具体流程代码 
	 */		
	@Override
	public void run(){
		HttpClient httpclient = null;
		
		//创建HttpClient的HttpParams对象
		HttpParams httpParameters = new BasicHttpParams();
		// A request may wait up to 20 s to connect and then up to 20 s between received packets.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				20*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20*1000);

		LogUtil.showLog("SDK_INT:"+ android.os.Build.VERSION.SDK_INT+"-------JELLY_BEAN:"+android.os.Build.VERSION_CODES.JELLY_BEAN);
	
		//User-Agent
		HttpProtocolParams.setUserAgent(httpParameters, "androidsdk");


		// Both branches build the same client; they differ only on failure, where the
		// uninitialized branch also shows the error when showError is set and stores 0 under
		// ispoploginhttp.
		if(PopApi.initialized){
			try {
				//创建KeyStore对象
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				//使用系统默认的SSLSocketFactory对象
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

				//保持与http协议一致
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// Only the https scheme on port 443 is registered, so baseUrl must use https; an
				// http URL makes execute throw, which ends in a fail result.
				schemeRegistry.register(new Scheme("https", sf, 443));
				ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

				//创建并返回HttpClient对象
				httpclient = new DefaultHttpClient(connectionManager, httpParameters);     

			}catch (Exception e) {
				LogUtil.showLog("创建HttpClient对象失败，尝试创建普通HttpClient对象-e:"+e.getMessage());

			}	
		}else{
			try {
				//创建KeyStore对象
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				//使用系统默认的SSLSocketFactory对象
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

				//保持与http协议一致
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("https", sf, 443));
				ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

				//创建并返回HttpClient对象
				httpclient = new DefaultHttpClient(connectionManager, httpParameters);     

			} catch (Exception e) {
				if(showError){
					PopupSdkHelper.postToUiThread(context, "HttpClient对象-:"+e.getMessage());
					PopupSdkHelper.putUserInt(context, "ispoploginhttp", 0);
				}

				LogUtil.showLog("创建HttpClient对象失败，尝试创建普通HttpClient对象-e:"+e.getMessage());

			}		
		}


		// If no client was built, httpclient is still null and the execute call throws, so the
		// catch below reports fail.
		try{

			// requestType 0 is GET and 1 is POST; any other value sends no request and never calls
			// back, though the queue still advances.
			switch (requestType) {
			/**
			 * 请求类型为GET类型
			 */
			case 0:
				HttpGet httpRequest = new HttpGet(baseUrl+path);
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				LogUtil.showLog("url:"+baseUrl+path);
				if(isSuccessResponse(httpResponse)){
					String strResponse = EntityUtils.toString(httpResponse.getEntity());//获取返回数据
					Message msg = Message.obtain(callbackHandler,2,callback);
					Bundle bundle = new Bundle();
					bundle.putString("callbackkey", strResponse);
					msg.setData(bundle);

					callbackHandler.sendMessage(msg);
				}else{
					Message msg = Message.obtain(callbackHandler,2,callback);
					Bundle bundle = new Bundle();
					bundle.putString("callbackkey", "fail");
					msg.setData(bundle);

					callbackHandler.sendMessage(msg);
				}

				break;
				/**
				 * 请求类型为POST类型
				 */		
			case 1:
				// Without a context the header is sent as Bearer followed by an empty token.
				String token = "";
				if(context!=null){
					token = PopupSdkHelper.getUserString(context, "httpToken");
				}
				LogUtil.showLog("url:"+baseUrl+path+"-------token:"+token);
				HttpPost httpPostRequest= new HttpPost(baseUrl+path);
				httpPostRequest.addHeader("Authorization", "Bearer " + token);
				//添加请求参数
				List<NameValuePair> requestParams = new ArrayList<NameValuePair>(); 
				
				if(params!=null){
					for (String key : params.keySet()) {
						Object bParams = params.get(key);
						// Values are stringified by concatenation, so a null value is sent as the
						// text null and the number 5 as 5.
						String value = bParams + "";
						requestParams.add(new BasicNameValuePair(key, value));
					}
				}
				
				httpPostRequest.setEntity(new UrlEncodedFormEntity(requestParams,"UTF-8"));
				HttpResponse httpResponsePost = httpclient.execute(httpPostRequest);
				if(isSuccessResponse(httpResponsePost)){
					String strResult = EntityUtils.toString(httpResponsePost.getEntity());
					Message msg = Message.obtain(callbackHandler,2,callback);
					Bundle bundle = new Bundle();
					bundle.putString("callbackkey", strResult);
					msg.setData(bundle);

					callbackHandler.sendMessage(msg);
				}else{
					Message msg = Message.obtain(callbackHandler,2,callback);
					Bundle bundle = new Bundle();
					bundle.putString("callbackkey", "fail");
					msg.setData(bundle);

					callbackHandler.sendMessage(msg);
				}

				break;
			default:
				break;
			}


		}catch (Exception e) {
			LogUtil.showLog("HttpConnection-e:"+e.getMessage());
			if(showError){
				PopupSdkHelper.postToUiThread(context, "HttpConnection-e:"+e.getMessage());
				PopupSdkHelper.putUserInt(context, "ispoploginhttp", 0);
			}
			Message msg = Message.obtain(callbackHandler,2,callback);
			Bundle bundle = new Bundle();
			bundle.putString("callbackkey", "fail");
			msg.setData(bundle);

			callbackHandler.sendMessage(msg);
		}

		//从运行队列中移除并启动下一个请求
		if (HttpQueue.instance == null) {
			HttpQueue.instance = new HttpQueue();
		}
		HttpQueue queue = HttpQueue.instance;
		queue.running.remove(this);
		queue.startNext();
	}

	/**
	 * Codes 200 to 399 count as success, but with showError any code other than 200 is still shown
	 * and stores 0 under ispoploginhttp; for example 302 returns true yet shows a message, while
	 * 404 returns false.
	 */
	public final boolean isSuccessResponse(HttpResponse httpResponse){
		int statusCode = httpResponse.getStatusLine().getStatusCode();//获取返回码
		if(showError){
			if(statusCode!=200){
				PopupSdkHelper.postToUiThread(context, "HttpConnection-statusCode:"+statusCode);
				PopupSdkHelper.putUserInt(context, "ispoploginhttp", 0);
			}
		}
		LogUtil.showLog("HttpConnection-statusCode:"+statusCode);
		if(statusCode > 199 && statusCode < 400){
			return true;
		}else{
			return false;
		}
	}

}
