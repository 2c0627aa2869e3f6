/*
 * Keeps payment records in the local SQLite database sdkpay.db, opened through DbOpenHelper at
 * version 1, with an initpay table for payment requests and a pay table for payment results. Each
 * method opens its own writable database and closes it before returning. Rows are written with a
 * timeNum of 8 that resumePay lowers by one each time it re-reports a stored payment, and rows are
 * looked up either by cpOrderId or by orderId depending on the flag.
 */
package app.net;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.pay.PopApi;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储支付记录
 */
public class PayRecordDao {
	/**
	 * 插入支付请求或回调信息到数据库
	 * @param payId 支付系统编号
	 * @param cpOrderId 自定义订单号
	 * @param extra 扩展字段
	 * @param time 时间戳
	 * @param sign 签名
	 * @param orderId 系统订单号
	 * @param flag 0，写入initpay表；1，写入pay表
	 */
	public static void insertPayRecord(Context context,int payId,int gameId,String server_id,
			String game_account,String productId,String roleId,String cporderId,
			String time,String sign,int flag,String extra,String orderId,String otherParameters){
		// Flag 0 fills initpay with the request fields and otherParameters, flag 1 fills pay with
		// the result fields and extra; any other flag writes nothing but still opens and closes
		// the database.
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context, "sdkpay.db", null, 1);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		if(flag == 0){
			ContentValues values = new ContentValues();
			values.put("pay_id", payId);
			values.put("game_id", gameId);
			values.put("server_id", server_id);
			values.put("game_account", game_account);
			values.put("productId", productId);
			values.put("roleId", roleId);
			values.put("cpOrderId", cporderId);
			values.put("time", time);
			values.put("sign", sign);
			values.put("orderId", orderId);
			// Stored as the text 8; resumePay later parses it and writes back one less.
			values.put("timeNum","8");
			values.put("otherParameters", otherParameters);
			// A failed insert returns -1 here and the method still returns normally.
			db.insert("initpay", null, values);
		}else if(flag == 1){
			ContentValues values = new ContentValues();
			values.put("cpOrderId", cporderId);
			values.put("extra", extra);
			values.put("payId", payId);
			values.put("time", time);
			values.put("sign", sign);
			values.put("orderId", orderId);
			values.put("timeNum","8");
			db.insert("pay", null, values);
		}
		db.close();
	}
	
	/**
	 * 查询支付请求或回调信息到数据库
	 * @param cporderId 订单号（flag为0、1时按cpOrderId查询，为2、4时按orderId查询）
	 * @param flag 0、2：initpay表；1、4：pay表
	 */
	public static Map<String, String> queryPayRecords(Context context,String cporderId,int flag){
		// Each matching row replaces resultHash, so only the last row the cursor yields is
		// returned; the result is null when nothing matches or when flag is not 0, 1, 2 or 4.
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context, "sdkpay.db", null, 1);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Map<String, String> resultHash = null;
		if(flag == 0){
			Cursor cursor = null;
			// A null id means no filter, so the whole table is read and its last row returned. The
			// filter column differs in case from cpOrderId, which SQLite matches without regard to
			// case.
			if(cporderId != null)
				cursor = db.query("initpay", new String[]{"pay_id","game_id","server_id","game_account","productId","roleId","cpOrderId","time","sign","orderId","timeNum"}, "cporderId=?", new String[]{cporderId}, null, null, null);
	
			else
				cursor = db.query("initpay", new String[]{"pay_id","game_id","server_id","game_account","productId","roleId","cpOrderId","time","sign","orderId","timeNum"}, null, null, null, null, null);
			
			// Columns are read as strings, so integer columns such as pay_id come back as text,
			// for example 3 as "3".
			while(cursor.moveToNext()){
			    resultHash = new HashMap<String,String>();
			    resultHash.put("pay_id", cursor.getString(cursor.getColumnIndex("pay_id")));
			    resultHash.put("game_id", cursor.getString(cursor.getColumnIndex("game_id")));
			    resultHash.put("server_id", cursor.getString(cursor.getColumnIndex("server_id")));
			    resultHash.put("game_account", cursor.getString(cursor.getColumnIndex("game_account")));
			    resultHash.put("productId", cursor.getString(cursor.getColumnIndex("productId")));
				resultHash.put("roleId", cursor.getString(cursor.getColumnIndex("roleId")));	
				resultHash.put("cpOrderId", cursor.getString(cursor.getColumnIndex("cpOrderId")));
				resultHash.put("time", cursor.getString(cursor.getColumnIndex("time")));
				resultHash.put("sign", cursor.getString(cursor.getColumnIndex("sign")));	
				resultHash.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));	
				resultHash.put("timeNum", cursor.getString(cursor.getColumnIndex("timeNum")));
				LogUtil.showLog("query---->"+cursor.getString(cursor.getColumnIndex("cpOrderId"))+"---pay_id:"+cursor.getString(cursor.getColumnIndex("pay_id"))+" haash:"+resultHash);		
			}
			cursor.close();
		}else if(flag == 1){
			Cursor cursor = null;
			if(cporderId != null)
				cursor = db.query("pay", new String[]{"cpOrderId","extra","payId","time","sign","orderId","timeNum"}, "cpOrderId=?", new String[]{cporderId}, null, null, null);
			else
				cursor = db.query("pay", new String[]{"cpOrderId","extra","payId","time","sign","orderId","timeNum"}, null, null, null, null, null);
			
			while(cursor.moveToNext()){
			    resultHash = new HashMap<String,String>();
			    resultHash.put("cpOrderId", cursor.getString(cursor.getColumnIndex("cpOrderId")));
			    resultHash.put("extra", cursor.getString(cursor.getColumnIndex("extra")));
			    resultHash.put("payId", cursor.getString(cursor.getColumnIndex("payId")));
				resultHash.put("time", cursor.getString(cursor.getColumnIndex("time")));
				resultHash.put("sign", cursor.getString(cursor.getColumnIndex("sign")));	
				resultHash.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				resultHash.put("timeNum", cursor.getString(cursor.getColumnIndex("timeNum")));

				LogUtil.showLog("query2:---->"+resultHash);		
			}
			cursor.close();
		}else if(flag == 2){
			Cursor cursor = null;
			// Unlike the other flags, a null id leaves the cursor null, so flag 2 then returns
			// null without querying; only this flag also returns otherParameters.
			if(cporderId != null)
				cursor = db.query("initpay", new String[]{"pay_id","game_id","server_id","game_account","productId","roleId","cpOrderId","time","sign","orderId","timeNum","otherParameters"}, "orderId=?", new String[]{cporderId}, null, null, null);
			if(cursor != null) {
				while(cursor.moveToNext()){
				    resultHash = new HashMap<String,String>();
				    resultHash.put("pay_id", cursor.getString(cursor.getColumnIndex("pay_id")));
				    resultHash.put("game_id", cursor.getString(cursor.getColumnIndex("game_id")));
				    resultHash.put("server_id", cursor.getString(cursor.getColumnIndex("server_id")));
				    resultHash.put("game_account", cursor.getString(cursor.getColumnIndex("game_account")));
				    resultHash.put("productId", cursor.getString(cursor.getColumnIndex("productId")));
					resultHash.put("roleId", cursor.getString(cursor.getColumnIndex("roleId")));	
					resultHash.put("cpOrderId", cursor.getString(cursor.getColumnIndex("cpOrderId")));
					resultHash.put("time", cursor.getString(cursor.getColumnIndex("time")));
					resultHash.put("sign", cursor.getString(cursor.getColumnIndex("sign")));	
					resultHash.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));	
					resultHash.put("timeNum", cursor.getString(cursor.getColumnIndex("timeNum")));
					resultHash.put("otherParameters", cursor.getString(cursor.getColumnIndex("otherParameters")));
					LogUtil.showLog("query3---->"+cursor.getString(cursor.getColumnIndex("cpOrderId"))+"---pay_id:"+cursor.getString(cursor.getColumnIndex("pay_id"))+" haash:"+resultHash);		
				}
				cursor.close();
			}
		}else if(flag == 4){
			Cursor cursor = null;
			// Flags 1 and 4 read the same pay columns; 4 matches on orderId instead of cpOrderId,
			// which is how resumePay finds its row.
			if(cporderId != null)
				cursor = db.query("pay", new String[]{"cpOrderId","extra","payId","time","sign","orderId","timeNum"}, "orderId=?", new String[]{cporderId}, null, null, null);
			else
				cursor = db.query("pay", new String[]{"cpOrderId","extra","payId","time","sign","orderId","timeNum"}, null, null, null, null, null);
			
			while(cursor.moveToNext()){
			    resultHash = new HashMap<String,String>();
			    resultHash.put("cpOrderId", cursor.getString(cursor.getColumnIndex("cpOrderId")));
			    resultHash.put("extra", cursor.getString(cursor.getColumnIndex("extra")));
			    resultHash.put("payId", cursor.getString(cursor.getColumnIndex("payId")));
				resultHash.put("time", cursor.getString(cursor.getColumnIndex("time")));
				resultHash.put("sign", cursor.getString(cursor.getColumnIndex("sign")));	
				resultHash.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				resultHash.put("timeNum", cursor.getString(cursor.getColumnIndex("timeNum")));

				LogUtil.showLog("query2:---->"+resultHash);		
			}
			cursor.close();
		}
		db.close();
		return resultHash;
	}
	/**
	 * 补充请求支付
	 */
	public static void resumePay(Context context,int payID,String orderId,String productId,String productName,String roleId
			,float price,String serverId,String cporderId){
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context, "sdkpay.db", null, 1);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		//更新数据次数-1
		
		ContentValues values = new ContentValues();
		// Requires an existing pay row for orderId; with none the query returns null and this line
		// throws. Example: timeNum 8 is written back as 7.
		values.put("timeNum", Integer.parseInt(PayRecordDao.queryPayRecords(context, orderId, 4).get("timeNum"))-1);
		db.update("pay",values,"orderId=?",new String[]{orderId});
		db.close();
		
		PopApi popApi = PopApi.getInstance();
		
		//通过反射获取当前处于前台（未暂停）的Activity
		Activity oActivity = null;
	    // Walks the ActivityThread record map and takes the first record whose paused flag is
	    // false; if any reflective step fails, the exception is only logged and oActivity stays
	    // null.
	    try {
	        Class activityThreadClass = Class.forName("android.app.ActivityThread");
	        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
	        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
	        activitiesField.setAccessible(true);
	        Map activities = (Map) activitiesField.get(activityThread);
	        // Map iteration order decides which activity wins when more than one is not paused.
	        for (Object activityRecord : activities.values()) {
	            Class activityRecordClass = activityRecord.getClass();
	            Field pausedField = activityRecordClass.getDeclaredField("paused");
	            pausedField.setAccessible(true);
	            
	            if (!pausedField.getBoolean(activityRecord)) {
	                Field activityField = activityRecordClass.getDeclaredField("activity");
	                activityField.setAccessible(true);
	                oActivity = (Activity) activityField.get(activityRecord);
	                break;
	            }
	        }
	    } catch (Exception e) {
	        LogUtil.showLog(e.getMessage());
	       
	    }
		// Called even when no activity was found, in which case null is passed; the stored
		// record's count was already lowered before this report.
		popApi.reportPaySuccess(oActivity, payID, cporderId, productId, productName, roleId, price, serverId, orderId, 1, null);
	}
	
	/**
	 * 删除支付记录
	 */
	public static void deletePayRecord(Context context,String orderId,int flag){
		// Flag 0 deletes from initpay and 1 from pay, both by orderId; other flags delete nothing,
		// and an id with no rows is a no-op.
		LogUtil.showLog("deleteInitAndPay-flag:"+flag);
		DbOpenHelper dbOpenHelper = new DbOpenHelper(context, "sdkpay.db", null, 1);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		if (flag == 0){
			db.delete("initpay", "orderId=?", new String[]{orderId});
		}else if (flag == 1){
			db.delete("pay", "orderId=?", new String[]{orderId});
		}
		db.close();
	}
}
