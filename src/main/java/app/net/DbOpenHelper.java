/*
 * onCreate builds both tables only when the database file is first created, each with its own
 * autoincrement id. onUpgrade is empty, so a higher version number leaves an installed schema
 * unchanged.
 */
package app.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 支付记录数据库：initpay（下单记录）和pay（待补单的支付回调），由PayRecordDao读写
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE initpay (id INTEGER PRIMARY KEY AUTOINCREMENT, pay_id INTEGER, game_id INTEGER, server_id TEXT, game_account TEXT, productId TEXT, roleId TEXT, cpOrderId TEXT, time TEXT, sign TEXT, orderId TEXT, timeNum TEXT, otherParameters TEXT)");
		db.execSQL("CREATE TABLE pay (id INTEGER PRIMARY KEY AUTOINCREMENT, cpOrderId TEXT, extra TEXT, payId INTEGER, time TEXT, sign TEXT, orderId TEXT, timeNum TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
